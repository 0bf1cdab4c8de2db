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

/**
 * Binds eleven required child views under a FrameLayout root; getRoot() returns that root.
 */
public final class ScreenBinding implements ViewBinding {
    public final Button backButton;
    public final ImageView avatarView;
    public final FrameLayout contentContainer;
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
     * Counting the root, the constructor takes two ImageViews, two TextViews and two FrameLayouts.
     * The argument order in bind must match this signature exactly, since swapping same-typed
     * views still compiles.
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
        // Eleven lookups nest in a fixed order and stop at the first null. i is set before each
        // one, so the exception reports that ID and later views are never checked.
        int i = 2131361867;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131361867);
        if (button != null) {
            i = 2131361974;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, 2131361974);
            if (imageButton != null) {
                i = 2131362324;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362324);
                if (textView != null) {
                    i = 2131362403;
                    ViewPager viewPager2 = (ViewPager) ViewBindings.findChildViewById(view, 2131362403);
                    if (viewPager2 != null) {
                        i = 2131362476;
                        TabLayout tabLayout2 = (TabLayout) ViewBindings.findChildViewById(view, 2131362476);
                        if (tabLayout2 != null) {
                            i = 2131362576;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362576);
                            if (imageView != null) {
                                i = 2131362639;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131362639);
                                if (frameLayout != null) {
                                    i = 2131362703;
                                    // The cast needs the androidx Toolbar at this ID. A platform
                                    // android.widget.Toolbar would throw ClassCastException.
                                    Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, 2131362703);
                                    if (toolbar2 != null) {
                                        i = 2131362704;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, 2131362704);
                                        if (imageView2 != null) {
                                            i = 2131362706;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131362706);
                                            if (textView2 != null) {
                                                i = 2131362707;
                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362707);
                                                if (linearLayout != null) {
                                                    // A root that is not a FrameLayout fails here with
                                                    // ClassCastException, even after all eleven lookups
                                                    // succeeded.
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
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static ScreenBinding inflate(LayoutInflater layoutInflater) {
        // Without a parent the root gets no parent layout params and is left unattached for the
        // caller to add.
        return inflate(layoutInflater, null, false);
    }

    public static ScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent true with a null viewGroup throws NullPointerException at addView.
        View inflate = layoutInflater.inflate(2131558432, viewGroup, false);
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
