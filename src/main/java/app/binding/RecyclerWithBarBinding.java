/*
 * Wraps a LinearLayout holding a RecyclerView and an included toolbar layout, which is exposed as
 * its own ToolbarTabBinding. Both inflate overloads go through the three-argument form, which
 * inflates R.layout.recycler_with_bar and hands the view to bind. bind finds the list first, then
 * the included bar, and throws naming whichever id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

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
        int i = R.id.emptyRecyclerRefreshRecyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.emptyRecyclerRefreshRecyclerView);
        if (recyclerView != null) {
            i = R.id.includedBar;
            View barView = ViewBindings.findChildViewById(view, R.id.includedBar);
            if (barView != null) {
                // ToolbarTabBinding.bind runs inside the constructor call; since includedBar was
                // already found, an error from the bar's own children is raised here and not
                // reported as a missing includedBar.
                return new RecyclerWithBarBinding((LinearLayout) view, recyclerView, ToolbarTabBinding.bind(barView));
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static RecyclerWithBarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static RecyclerWithBarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.recycler_with_bar, viewGroup, false);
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
