/*
 * Wraps the view_pager layout: a LinearLayout holding a ViewPager plus an included toolbar layout
 * bound through ToolbarTabBinding. The inflate overloads lead into the three-argument form, which
 * inflates R.layout.view_pager, attaches it on request and calls bind. bind resolves the pager,
 * then the included bar, and throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class ViewPagerBinding implements ViewBinding {
    public final ToolbarTabBinding includedBar;
    private final LinearLayout root;
    public final ViewPager viewPager;

    private ViewPagerBinding(LinearLayout linearLayout, ViewPager viewPager2, ToolbarTabBinding toolbarTabBinding) {
        this.root = linearLayout;
        this.viewPager = viewPager2;
        this.includedBar = toolbarTabBinding;
    }

    public static ViewPagerBinding bind(View view) {
        int i = R.id.viewPager;
        ViewPager viewPager2 = (ViewPager) ViewBindings.findChildViewById(view, R.id.viewPager);
        if (viewPager2 != null) {
            i = R.id.includedBar;
            View barView = ViewBindings.findChildViewById(view, R.id.includedBar);
            if (barView != null) {
                // The bar's own binding is built inline; because includedBar was already found, a
                // failure from ToolbarTabBinding.bind comes from that call and not from the throw
                // below.
                return new ViewPagerBinding((LinearLayout) view, viewPager2, ToolbarTabBinding.bind(barView));
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static ViewPagerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ViewPagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.view_pager, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
