/*
 * Binds the frame_item layout: a FrameLayout root with a label, a thumbnail image and a caption.
 * inflate creates the tree and hands it to bind. bind resolves the three children in order and
 * builds the binding only when all of them exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class FrameItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final TextView caption;

    private FrameItemBinding(@NonNull FrameLayout rootView, @NonNull TextView label, @NonNull ImageView thumbnail, @NonNull TextView caption) {
        this.rootView = rootView;
        this.label = label;
        this.thumbnail = thumbnail;
        this.caption = caption;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // With attach false, the inflated view itself is the return value. It is added to parent
        // afterwards only when attachToRoot is set.
        View root = inflater.inflate(R.layout.frame_item, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameItemBinding bind(@NonNull View rootView) {
        // Lookups run label, thumbnail, caption, and id keeps the last one tried. If label and
        // thumbnail are found but caption is not, the thrown message names R.id.caption.
        int id = R.id.label;
        TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = R.id.thumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail != null) {
                id = R.id.caption;
                TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (caption != null) {
                    // The root must be a FrameLayout, or the cast throws ClassCastException.
                    return new FrameItemBinding((FrameLayout) rootView, label, thumbnail, caption);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
