/*
 * Binds a LinearLayout whose seven required children cover a headline, a framed media image, body
 * and action rows, and two texts. Only bind is offered, so the view must be inflated elsewhere and
 * passed in. bind walks the ids in a fixed order and returns the binding once all are found.
 * Otherwise it throws, naming the first id that was missing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class LinearFeedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView headline;

    @NonNull
    public final FrameLayout mediaFrame;

    @NonNull
    public final ImageView media;

    @NonNull
    public final LinearLayout bodyRow;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView footerText;

    private LinearFeedBinding(@NonNull LinearLayout rootView, @NonNull TextView headline,
            @NonNull FrameLayout mediaFrame, @NonNull ImageView media,
            @NonNull LinearLayout bodyRow, @NonNull LinearLayout actionRow,
            @NonNull TextView actionText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.headline = headline;
        this.mediaFrame = mediaFrame;
        this.media = media;
        this.bodyRow = bodyRow;
        this.actionRow = actionRow;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearFeedBinding bind(@NonNull View rootView) {
        // headline is read from R.id.firstText, and below, media from R.id.thumbnail and
        // footerText from R.id.valueText. Field names and ids differ, so check the id when tracing
        // a view.
        int id = R.id.firstText;
        TextView headline = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (headline != null) {
            id = R.id.mediaFrame;
            FrameLayout mediaFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mediaFrame != null) {
                // media is searched from the whole root, not from mediaFrame, so it is found
                // wherever it sits below the root.
                id = R.id.thumbnail;
                ImageView media = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (media != null) {
                    id = R.id.bodyRow;
                    LinearLayout bodyRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (bodyRow != null) {
                        id = R.id.actionRow;
                        LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (actionRow != null) {
                            id = R.id.actionText;
                            TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (actionText != null) {
                                // If every view except the one at R.id.valueText is found, id
                                // still holds R.id.valueText when control reaches the throw, and
                                // the message names it.
                                id = R.id.valueText;
                                TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (footerText != null) {
                                    // The root must be a LinearLayout, or the cast throws
                                    // ClassCastException.
                                    return new LinearFeedBinding((LinearLayout) rootView, headline, mediaFrame, media, bodyRow, actionRow, actionText, footerText);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
