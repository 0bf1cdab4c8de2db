/*
 * Binds a text_item layout: one TextView with the textView ID inside a LinearLayout root. inflate
 * loads it detached, adds it to the parent only on request and passes the root to bind. bind
 * throws when the text child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class TextItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textView;

    private TextItemBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.textView = textView2;
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View view) {
        // The search starts from the given root, and once the text view is found the cast needs
        // that root to be a LinearLayout.
        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.textView);
        if (textView2 != null) {
            return new TextItemBinding((LinearLayout) view, textView2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textView)));
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaches only when attachToParent is true, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.text_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // getRoot afterwards returns this same inflated root.
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
