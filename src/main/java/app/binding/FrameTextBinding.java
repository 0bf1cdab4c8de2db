/*
 * Binds the frame_text layout: a FrameLayout root holding a single TextView found under
 * R.id.frameTextView. inflate creates the tree and passes it to bind, and bind can also be called
 * on a view inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class FrameTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView textView;

    private FrameTextBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.textView = textView2;
    }

    @NonNull
    public static FrameTextBinding bind(@NonNull View view) {
        // Returns null when no descendant of view has this id, which leads to the throw below
        // naming the id.
        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.frameTextView);
        if (textView2 != null) {
            return new FrameTextBinding((FrameLayout) view, textView2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.frameTextView)));
    }

    @NonNull
    public static FrameTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent true, viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.frame_text, viewGroup, false);
        // Adding the view only after inflating with attach false means the method returns the
        // inflated root instead of the parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
