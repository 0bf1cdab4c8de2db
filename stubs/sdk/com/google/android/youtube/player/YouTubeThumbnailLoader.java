// Stand-in for the YouTube Android Player API (a video host's SDK that can't be had): loads a
// video's thumbnail into its YouTubeThumbnailView.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);
}
