/*
 * Binds an inflated toolbar layout to typed fields. bind finds the tab layout and the nav button
 * among the root's children, then casts the root to Toolbar. That one object serves as both the
 * private root and the public toolbar field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import com.solbevex.pecoapp.R;

/**
 * The included toolbar bar: its Toolbar root is also toolbar, and holds a TabLayout and a nav
 * button.
 */
public final class ToolbarTabBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageButton navButton;

    private ToolbarTabBinding(@NonNull Toolbar rootView, @NonNull TabLayout tabLayout,
            @NonNull ImageButton navButton) {
        this.rootView = rootView;
        // toolbar and getRoot return the same object, so either can be used to configure the bar.
        this.toolbar = rootView;
        this.tabLayout = tabLayout;
        this.navButton = navButton;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarTabBinding bind(@NonNull View rootView) {
        // The lookups run in order, tabLayout then navButton. id holds the last one tried, so the
        // exception names the first id that was not found.
        int id = R.id.tabLayout;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabLayout != null) {
            id = R.id.navButton;
            ImageButton navButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (navButton != null) {
                // If the root is not a Toolbar, this cast throws ClassCastException even though
                // both children were found.
                return new ToolbarTabBinding((Toolbar) rootView, tabLayout, navButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
