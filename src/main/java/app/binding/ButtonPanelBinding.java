/*
 * Wraps an already inflated view tree whose root is a LinearLayout and holds typed references to
 * one button and two nested panels. The static bind looks up the three children by ID under the
 * given root and passes them to the private constructor. getRoot returns the root the binding was
 * made from.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class ButtonPanelBinding implements ViewBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final LinearLayout firstPanel;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout secondPanel;

    private ButtonPanelBinding(@NonNull LinearLayout linearLayout, @NonNull Button button, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3) {
        this.rootView = linearLayout;
        this.actionButton = button;
        this.firstPanel = linearLayout2;
        this.secondPanel = linearLayout3;
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull View view) {
        // i always holds the ID being looked up, so when a lookup returns null the exception names
        // that child. For example, if actionButton is found but firstPanel is not, the message
        // names firstPanel.
        int i = R.id.actionButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.actionButton);
        if (button != null) {
            i = R.id.firstPanel;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.firstPanel);
            if (linearLayout != null) {
                i = R.id.secondPanel;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.secondPanel);
                if (linearLayout2 != null) {
                    // The root itself is cast, so a root that is not a LinearLayout fails here
                    // with ClassCastException.
                    return new ButtonPanelBinding((LinearLayout) view, button, linearLayout, linearLayout2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
