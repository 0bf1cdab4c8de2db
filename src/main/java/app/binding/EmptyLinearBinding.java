/*
 * Wraps a layout that has only a LinearLayout root and no looked-up children. inflate builds it
 * from empty_linear, and bind simply casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solbevex.pecoapp.R;

public final class EmptyLinearBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private EmptyLinearBinding(@NonNull LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @NonNull
    public static EmptyLinearBinding bind(@NonNull View view) {
        // Only the null check guards the root. A non-null view that is not a LinearLayout fails
        // the cast with ClassCastException instead.
        if (view != null) {
            return new EmptyLinearBinding((LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static EmptyLinearBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent true, viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.empty_linear, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind never searches for children here, so after a successful inflate the only failure
        // left is the root cast.
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
