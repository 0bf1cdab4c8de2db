/*
 * Gives callers the tab_pager layout's tab strip and pager as typed fields. Both inflate overloads
 * end in bind, which looks up the tab strip first and the pager second. bind throws naming the
 * first one that is missing; otherwise it returns a binding whose root is the view it was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.view.widget.NoSwipableViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The root is a FrameLayout holding a TabLayout and a NoSwipableViewPager; getRoot() returns that root.
 */
public final class TabPagerBinding implements ViewBinding {
    public final NoSwipableViewPager pager;
    public final TabLayout tabLayout;
    private final FrameLayout root;

    private TabPagerBinding(FrameLayout frameLayout, TabLayout tabLayout2, NoSwipableViewPager noSwipableViewPager) {
        this.root = frameLayout;
        this.tabLayout = tabLayout2;
        this.pager = noSwipableViewPager;
    }

    public static TabPagerBinding bind(View view) {
        int i = R.id.tabPagerTabLayout;
        TabLayout tabLayout2 = (TabLayout) ViewBindings.findChildViewById(view, R.id.tabPagerTabLayout);
        if (tabLayout2 != null) {
            i = R.id.tabPagerPager;
            NoSwipableViewPager noSwipableViewPager = (NoSwipableViewPager) ViewBindings.findChildViewById(view, R.id.tabPagerPager);
            if (noSwipableViewPager != null) {
                // The lookups above do not check the root's type; a root that is not a FrameLayout
                // throws ClassCastException here.
                return new TabPagerBinding((FrameLayout) view, tabLayout2, noSwipableViewPager);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static TabPagerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static TabPagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attach is false here so viewGroup only contributes layout params; the explicit addView
        // is the one place the view joins the parent, and it needs viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.tab_pager, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
