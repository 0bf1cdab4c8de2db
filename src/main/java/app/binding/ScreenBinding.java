/*
 * Gives typed access to a full screen layout: a toolbar with title text, back and close controls,
 * logo and avatar images, a tab strip with a ViewPager, a content container and a footer. inflate
 * builds R.layout.screen, attaches it only when asked, and passes the root to bind. bind checks
 * ids one by one in a fixed order and constructs the binding only after the last check succeeds,
 * so every public field is non-null on a returned binding. If any lookup fails, the thrown message
 * names that id and nothing is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

/**
 * Binds eleven required child views under a FrameLayout root; getRoot() returns that root.
 */
public final class ScreenBinding implements ViewBinding {
    public final Button backButton;
    public final ImageView avatarView;
    public final FrameLayout contentContainer;
    /**
     * menuButton is filled from R.id.closeButton and nameView from R.id.toolbar_title; these field
     * names do not match the layout ids they are read from.
     */
    public final ImageButton menuButton;
    public final TextView nameView;
    public final ImageView logoView;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    private final FrameLayout root;
    public final LinearLayout footerLayout;
    public final TextView titleView;
    public final ViewPager viewPager;

    /**
     * All twelve parameters are passed by position from bind; the ImageView pair, the TextView
     * pair and the FrameLayout pair share types, so keeping this order in step with the call in
     * bind is what keeps logoView, avatarView, titleView, nameView and contentContainer correct.
     */
    private ScreenBinding(FrameLayout frameLayout, Button button, ImageButton imageButton, TextView textView, ViewPager viewPager2, TabLayout tabLayout2, ImageView imageView, FrameLayout frameLayout2, Toolbar toolbar2, ImageView imageView2, TextView textView2, LinearLayout linearLayout) {
        this.root = frameLayout;
        this.backButton = button;
        this.menuButton = imageButton;
        this.titleView = textView;
        this.viewPager = viewPager2;
        this.tabLayout = tabLayout2;
        this.logoView = imageView;
        this.contentContainer = frameLayout2;
        this.toolbar = toolbar2;
        this.avatarView = imageView2;
        this.nameView = textView2;
        this.footerLayout = linearLayout;
    }

    public static ScreenBinding bind(View view) {
        // Each step overwrites i with the id it is about to search; if, say, the toolbar is
        // absent, every earlier lookup has passed and i equals R.id.toolbar when control reaches
        // the throw.
        int i = R.id.backButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.backButton);
        if (button != null) {
            i = R.id.closeButton;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.closeButton);
            if (imageButton != null) {
                i = R.id.screenTitleView;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.screenTitleView);
                if (textView != null) {
                    i = R.id.screenViewPager;
                    ViewPager viewPager2 = (ViewPager) ViewBindings.findChildViewById(view, R.id.screenViewPager);
                    if (viewPager2 != null) {
                        i = R.id.screenTabLayout;
                        TabLayout tabLayout2 = (TabLayout) ViewBindings.findChildViewById(view, R.id.screenTabLayout);
                        if (tabLayout2 != null) {
                            i = R.id.logoView;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.logoView);
                            if (imageView != null) {
                                i = R.id.contentContainer;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.contentContainer);
                                if (frameLayout != null) {
                                    i = R.id.toolbar;
                                    Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                    if (toolbar2 != null) {
                                        i = R.id.avatarView;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.avatarView);
                                        if (imageView2 != null) {
                                            i = R.id.toolbar_title;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.toolbar_title);
                                            if (textView2 != null) {
                                                i = R.id.footerLayout;
                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.footerLayout);
                                                if (linearLayout != null) {
                                                    // The cast requires the root to be a FrameLayout; a
                                                    // root of another type passes every child check and
                                                    // then fails here with ClassCastException.
                                                    return new ScreenBinding((FrameLayout) view, button, imageButton, textView, viewPager2, tabLayout2, imageView, frameLayout, toolbar2, imageView2, textView2, linearLayout);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, so the error shows the
        // layout id rather than an integer.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static ScreenBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root's layout params are not resolved against one and the view is
        // left unattached.
        return inflate(layoutInflater, null, false);
    }

    public static ScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.screen, viewGroup, false);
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
