/*
 * Binds an already inflated video row to its title text, subtitle text and YouTubeThumbnailView.
 * No inflate method is offered, so the caller passes the view. bind finds the three children in
 * that order and constructs the binding only when all are present; otherwise it throws naming the
 * first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

/**
 * The root is a RelativeLayout, so getRoot() is typed RelativeLayout rather than LinearLayout.
 */
public final class VideoItemBinding implements ViewBinding {
    private final RelativeLayout root;
    public final TextView subtitleView;
    public final TextView titleView;
    public final YouTubeThumbnailView thumbnailView;

    private VideoItemBinding(RelativeLayout relativeLayout, TextView textView, TextView textView2, YouTubeThumbnailView youTubeThumbnailView) {
        this.root = relativeLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.thumbnailView = youTubeThumbnailView;
    }

    public static VideoItemBinding bind(View view) {
        // If both texts are found but the thumbnail is not, i holds R.id.thumbnailView at the
        // throw; a root that is not a RelativeLayout instead fails at the cast below.
        int i = R.id.videoItemTitleView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.videoItemTitleView);
        if (textView != null) {
            i = R.id.subtitleView;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.subtitleView);
            if (textView2 != null) {
                i = R.id.thumbnailView;
                YouTubeThumbnailView youTubeThumbnailView = (YouTubeThumbnailView) ViewBindings.findChildViewById(view, R.id.thumbnailView);
                if (youTubeThumbnailView != null) {
                    return new VideoItemBinding((RelativeLayout) view, textView, textView2, youTubeThumbnailView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
