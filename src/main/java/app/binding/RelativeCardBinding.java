/*
 * Binds a RelativeLayout card with a title, two images and a footer text. bind is also called by
 * LinearPairBinding for a nested card. It resolves the four children in order and returns the
 * binding, or throws naming the first id not found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class RelativeCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView overlay;

    @NonNull
    public final TextView footer;

    private RelativeCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
            @NonNull ImageView image, @NonNull ImageView overlay, @NonNull TextView footer) {
        this.rootView = rootView;
        this.title = title;
        this.image = image;
        this.overlay = overlay;
        this.footer = footer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeCardBinding bind(@NonNull View rootView) {
        // Lookups go titleView, image, thumbnail, valueText, and the fields title, image, overlay
        // and footer take them in that order.
        int id = R.id.titleView;
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = R.id.thumbnail;
                ImageView overlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
                // If title and image are found but R.id.thumbnail is not, id is left at
                // R.id.thumbnail and the message names it.
                if (overlay != null) {
                    id = R.id.valueText;
                    TextView footer = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (footer != null) {
                        // The root must be a RelativeLayout; any other type throws
                        // ClassCastException.
                        return new RelativeCardBinding((RelativeLayout) rootView, title, image, overlay, footer);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
