/*
 * Binds a RecyclerView plus an included toolbar section under a LinearLayout root in
 * recycler_panel. bind finds the list, then the view with the toolbar ID, and wraps that view with
 * ToolbarTabBinding.bind. The included section is therefore bound as its own nested binding object
 * and exposed as includedPanel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    public final ToolbarTabBinding includedPanel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final LinearLayout rootView;

    private RecyclerPanelBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView2, @NonNull ToolbarTabBinding toolbarTabBinding) {
        this.rootView = linearLayout;
        this.recyclerView = recyclerView2;
        this.includedPanel = toolbarTabBinding;
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View view) {
        // The list is found by panelRecyclerView, not recyclerView. Unlike the other bindings, i
        // moves to the toolbar ID only after that lookup fails. When the list itself is missing, i
        // still holds panelRecyclerView and the message names it.
        int i = R.id.panelRecyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.panelRecyclerView);
        if (recyclerView != null) {
            View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
            if (toolbarView != null) {
                // Any exception thrown inside ToolbarTabBinding.bind propagates out of this call
                // unchanged.
                return new RecyclerPanelBinding((LinearLayout) view, recyclerView, ToolbarTabBinding.bind(toolbarView));
            }
            i = R.id.toolbar;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent true, viewGroup must be non-null. Otherwise the root stays detached.
        View inflate = layoutInflater.inflate(R.layout.recycler_panel, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
