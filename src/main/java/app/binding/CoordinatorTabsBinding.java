/*
 * Binds the coordinator_tabs layout: a CoordinatorLayout holding an app bar, a RecyclerTabLayout,
 * a SmoothScrollViewPager and a nested panel. inflate builds the tree and hands it to bind, which
 * checks each child in a fixed order. The binding is returned only when all four are present. The
 * view under R.id.toolbar is wrapped by PanelBinding.bind, so the panel field is a binding rather
 * than a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utility.SmoothScrollViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoordinatorTabsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final RecyclerTabLayout tabs;

    @NonNull
    public final SmoothScrollViewPager pager;

    @NonNull
    public final PanelBinding panel;

    private CoordinatorTabsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull RecyclerTabLayout tabs, @NonNull SmoothScrollViewPager pager,
            @NonNull PanelBinding panel) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.tabs = tabs;
        this.pager = pager;
        this.panel = panel;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoordinatorTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the call return the new root instead of the parent,
        // while the parent still informs the layout params. The root is added afterwards only when
        // attachToParent is set.
        View root = inflater.inflate(R.layout.coordinator_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoordinatorTabsBinding bind(@NonNull View rootView) {
        // id always holds the id being searched, so a failed step falls through to the throw with
        // that id. For example, if appBar and tabs exist but pager is missing, the message names
        // R.id.pager.
        int id = R.id.appBar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = R.id.tabs;
            RecyclerTabLayout tabs = (RecyclerTabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabs != null) {
                id = R.id.pager;
                SmoothScrollViewPager pager = (SmoothScrollViewPager) ViewBindings.findChildViewById(rootView, id);
                if (pager != null) {
                    id = R.id.toolbar;
                    View panelView = ViewBindings.findChildViewById(rootView, id);
                    if (panelView != null) {
                        // The panel view's own children are bound here. If PanelBinding.bind
                        // throws, that exception leaves this method as is.
                        PanelBinding panel = PanelBinding.bind(panelView);
                        // The cast requires the root to be a CoordinatorLayout; any other root
                        // type throws ClassCastException.
                        return new CoordinatorTabsBinding((CoordinatorLayout) rootView, appBar, tabs, pager, panel);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
