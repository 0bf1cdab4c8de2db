/*
 * Binds a LinearLayout split into left and right boxes, with a title and a value on the left and a
 * value on the right. Only bind is offered: it takes an already inflated root and checks the five
 * children in order. It returns the binding, or throws NullPointerException naming the first id
 * not found.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class LinearInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout leftBox;

    @NonNull
    public final TextView leftTitle;

    @NonNull
    public final TextView leftValue;

    @NonNull
    public final LinearLayout rightBox;

    @NonNull
    public final TextView rightValue;

    private LinearInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftBox,
            @NonNull TextView leftTitle, @NonNull TextView leftValue,
            @NonNull LinearLayout rightBox, @NonNull TextView rightValue) {
        this.rootView = rootView;
        this.leftBox = leftBox;
        this.leftTitle = leftTitle;
        this.leftValue = leftValue;
        this.rightBox = rightBox;
        this.rightValue = rightValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearInfoBinding bind(@NonNull View rootView) {
        // Each step stores its id before searching, so the throw below reports the step that
        // failed. With leftBox, leftTitle and leftValue found but rightBox missing, the message
        // names R.id.rightBox, and rightValue is never searched for.
        int id = R.id.leftBox;
        LinearLayout leftBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (leftBox != null) {
            id = R.id.leftTitle;
            TextView leftTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (leftTitle != null) {
                id = R.id.leftValue;
                TextView leftValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (leftValue != null) {
                    id = R.id.rightBox;
                    LinearLayout rightBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (rightBox != null) {
                        id = R.id.rightValue;
                        // rightValue is searched from the root, not from rightBox, so the layout
                        // only needs it somewhere below the root.
                        TextView rightValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (rightValue != null) {
                            // The root must be a LinearLayout, else the cast throws
                            // ClassCastException.
                            return new LinearInfoBinding((LinearLayout) rootView, leftBox, leftTitle, leftValue, rightBox, rightValue);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
