/*
 * Binds an item layout made of a label, an icon and a detail text under a LinearLayout root.
 * inflate loads icon_label_item, using the parent only for layout params, attaches the root when
 * asked, and hands it to bind. bind requires all three children before it builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class IconLabelItemBinding implements ViewBinding {
    @NonNull
    public final TextView detailView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelView;
    @NonNull
    private final LinearLayout rootView;

    private IconLabelItemBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.labelView = textView;
        this.iconView = imageView;
        this.detailView = textView2;
    }

    @NonNull
    public static IconLabelItemBinding bind(@NonNull View view) {
        // Lookups run in the order labelView, iconView, detailView, and i follows them. If
        // labelView is missing, i still holds labelView, the later lookups are skipped and the
        // message names labelView.
        int i = R.id.labelView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.labelView);
        if (textView != null) {
            i = R.id.iconView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iconView);
            if (imageView != null) {
                i = R.id.detailView;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.detailView);
                if (textView2 != null) {
                    // The arguments go in the order label, icon, detail, which matches the private
                    // constructor rather than the order of the public fields.
                    return new IconLabelItemBinding((LinearLayout) view, textView, imageView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static IconLabelItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaching happens only through addView when attachToParent is true, and that needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.icon_label_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Because bind runs after addView, a layout missing a child still leaves the root added to
        // viewGroup when the exception propagates.
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
