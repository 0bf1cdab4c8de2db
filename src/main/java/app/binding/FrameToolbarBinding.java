/*
 * Holds a FrameLayout content area and a Toolbar found under a LinearLayout root in the
 * frame_toolbar layout. inflate creates the tree without attaching it, adds it to the parent only
 * on request, and then bind resolves both children. A binding is therefore returned only when both
 * fields are non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class FrameToolbarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;

    private FrameToolbarBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull Toolbar toolbar2) {
        this.rootView = linearLayout;
        this.frameContainer = frameLayout;
        this.toolbar = toolbar2;
    }

    @NonNull
    public static FrameToolbarBinding bind(@NonNull View view) {
        // The lookup IDs do not match the field names: frameContainer is read from frameContent
        // and toolbar from frameToolbar. i is advanced before each lookup, so a layout holding
        // frameContent but no frameToolbar reports frameToolbar.
        int i = R.id.frameContent;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameContent);
        if (frameLayout != null) {
            i = R.id.frameToolbar;
            Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, R.id.frameToolbar);
            if (toolbar2 != null) {
                return new FrameToolbarBinding((LinearLayout) view, frameLayout, toolbar2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FrameToolbarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes no parent and false, which gives a detached root without layout params from any
        // parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FrameToolbarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaches only when attachToParent is true, and then viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.frame_toolbar, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
