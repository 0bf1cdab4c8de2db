package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Uses the same included bar ID as ViewPagerBinding, with a RecyclerView in place of the pager.
 */
public final class RecyclerWithBarBinding implements ViewBinding {
    public final ToolbarTabBinding includedBar;
    private final LinearLayout root;
    public final RecyclerView recyclerView;

    private RecyclerWithBarBinding(LinearLayout linearLayout, RecyclerView recyclerView2, ToolbarTabBinding toolbarTabBinding) {
        this.root = linearLayout;
        this.recyclerView = recyclerView2;
        this.includedBar = toolbarTabBinding;
    }

    public static RecyclerWithBarBinding bind(View view) {
        int i = 2131362397;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362397);
        if (recyclerView != null) {
            i = 2131362705;
            // The bar root is looked up as a plain View and handed to ToolbarTabBinding.bind,
            // which binds the included layout's own children.
            View barView = ViewBindings.findChildViewById(view, 2131362705);
            if (barView != null) {
                return new RecyclerWithBarBinding((LinearLayout) view, recyclerView, ToolbarTabBinding.bind(barView));
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static RecyclerWithBarBinding inflate(LayoutInflater layoutInflater) {
        // The single-argument form passes no parent and never attaches, so the caller must add the
        // returned root.
        return inflate(layoutInflater, null, false);
    }

    public static RecyclerWithBarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558433, viewGroup, false);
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
