// Stand-in for the YouTube Android Player API (a video host's SDK that can't be had): a video
// thumbnail. Initialising it hands its loader to the listener; the loader shows a plain placeholder
// image for the video and keeps the video id as the view's content description.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, videoId -> {
            setImageDrawable(new ColorDrawable(0xFF3A3A3A));
            setContentDescription(videoId);
        });
    }
}
