/*
 * Binds an existing LinearLayout row of three TextViews to labelView, valueView and detailView.
 * There is no inflate method, so the caller supplies the view. bind checks firstText, valueView
 * and actionText in that order and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class TextRowBinding implements ViewBinding {
    public final TextView detailView;
    public final TextView labelView;
    private final LinearLayout root;
    public final TextView valueView;

    /**
     * All three parameters are TextViews, so only the call order in bind decides which view
     * becomes label, value or detail; detailView receives the R.id.actionText view.
     */
    private TextRowBinding(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3) {
        this.root = linearLayout;
        this.labelView = textView;
        this.valueView = textView2;
        this.detailView = textView3;
    }

    public static TextRowBinding bind(View view) {
        int i = R.id.firstText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.firstText);
        if (textView != null) {
            i = R.id.valueView;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.valueView);
            if (textView2 != null) {
                i = R.id.actionText;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.actionText);
                if (textView3 != null) {
                    return new TextRowBinding((LinearLayout) view, textView, textView2, textView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
