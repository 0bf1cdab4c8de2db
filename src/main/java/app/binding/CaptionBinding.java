/*
 * Binds a LinearLayout root that must contain one TextView with the captionView ID and exposes it
 * as a final field. There is no inflate here, so callers pass a view they have already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class CaptionBinding implements ViewBinding {
    @NonNull
    public final TextView captionView;
    @NonNull
    private final LinearLayout rootView;

    private CaptionBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.captionView = textView;
    }

    @NonNull
    public static CaptionBinding bind(@NonNull View view) {
        // Only one child is required, so the error message can name captionView directly instead
        // of tracking the ID in a variable.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.captionView);
        if (textView != null) {
            return new CaptionBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.captionView)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
