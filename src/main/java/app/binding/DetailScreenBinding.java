/*
 * Gives typed access to the detail_screen layout: a list, three text views, an image and a nested
 * scroll view under a LinearLayout root. inflate creates the layout with attachToParent false, so
 * the parent only shapes layout params; it then optionally adds the root by hand and calls bind.
 * bind finds each child by ID in a fixed order and builds the binding only when all six are
 * present. Some field names differ from the layout IDs: titleView comes from labelView,
 * subtitleView from descriptionView, imageView from iconView and footerView from detailView.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class DetailScreenBinding implements ViewBinding {
    @NonNull
    public final TextView footerView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    private DetailScreenBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull ImageView imageView2, @NonNull NestedScrollView nestedScrollView, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.recyclerView = recyclerView2;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.imageView = imageView2;
        this.scrollView = nestedScrollView;
        this.footerView = textView3;
    }

    @NonNull
    public static DetailScreenBinding bind(@NonNull View view) {
        // The six lookups run in sequence and i is updated before each one, so the first missing
        // ID is the one reported. For example, with recyclerView, labelView and descriptionView
        // present but iconView missing, the exception names iconView, and scrollView and
        // detailView are never searched.
        int i = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (recyclerView != null) {
            i = R.id.labelView;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.labelView);
            if (textView != null) {
                i = R.id.descriptionView;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.descriptionView);
                if (textView2 != null) {
                    i = R.id.iconView;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iconView);
                    if (imageView2 != null) {
                        i = R.id.scrollView;
                        NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.scrollView);
                        if (nestedScrollView != null) {
                            i = R.id.detailView;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.detailView);
                            if (textView3 != null) {
                                // The constructor takes its arguments in the order root, list,
                                // title, subtitle, image, scroll, footer, and this call must stay
                                // in step with the private constructor's parameter order.
                                return new DetailScreenBinding((LinearLayout) view, recyclerView, textView, textView2, imageView2, nestedScrollView, textView3);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // This overload passes no parent, so the root gets no parent-derived layout params and is
        // not attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true, viewGroup must be non-null for the addView call.
        View inflate = layoutInflater.inflate(R.layout.detail_screen, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after addView, so when a child is missing the exception is thrown with the
        // root already added to viewGroup.
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
