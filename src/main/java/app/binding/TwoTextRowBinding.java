/*
 * Wraps a LinearLayout row and its secondText child. The constructor is private, so a binding is
 * built only through bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

/**
 * The second text of a two_text_row settings row; its first text is SingleTextBinding's messageText.
 */
public final class TwoTextRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView secondText;

    private TwoTextRowBinding(@NonNull LinearLayout rootView, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.secondText = secondText;
    }

    @NonNull
    public static TwoTextRowBinding bind(@NonNull View view) {
        // secondText is the only required child. When it is missing, bind throws
        // NullPointerException naming that id instead of returning null.
        TextView secondText = (TextView) ViewBindings.findChildViewById(view, R.id.secondText);
        if (secondText != null) {
            // The cast assumes the row's root is a LinearLayout; any other root throws
            // ClassCastException.
            return new TwoTextRowBinding((LinearLayout) view, secondText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.secondText)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
