/*
 * Binds the frame_text_item layout: inflate builds the view tree and hands it to bind, which looks
 * up the three child views by id and wraps them, with the root FrameLayout, in one holder. Callers
 * then reach the views through the public fields and getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class FrameTextItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final LinearLayout footer;

    private FrameTextItemBinding(@NonNull FrameLayout rootView, @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull LinearLayout footer) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.footer = footer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating against parent without attaching lets the parent supply layout parameters; the
        // root is added to parent separately, and only when attachToRoot asks for it.
        View root = inflater.inflate(R.layout.frame_text_item, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameTextItemBinding bind(@NonNull View rootView) {
        // id always holds the view currently being looked up, so a failed lookup names that first
        // missing view; e.g. if secondaryText is absent, id is R.id.secondaryText when the throw
        // runs.
        int id = R.id.primaryText;
        TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (primaryText != null) {
            id = R.id.secondaryText;
            TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText != null) {
                id = R.id.footer;
                LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (footer != null) {
                    // The root passed to bind must be a FrameLayout, or this cast fails.
                    return new FrameTextItemBinding((FrameLayout) rootView, primaryText, secondaryText, footer);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
