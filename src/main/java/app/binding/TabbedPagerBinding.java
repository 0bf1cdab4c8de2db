/*
 * Creates or wraps a rounded panel holding a header frame, a title, a TabLayout and a ViewPager.
 * inflate builds the tabbed_pager layout, attaches it to parent only on request, and hands it to
 * bind. bind checks the header and title, casts the root, then checks the tab layout and pager. It
 * throws a NullPointerException naming the first missing id. A root that is not a
 * RoundedCornerLayout fails with ClassCastException once the header and title are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utils.RoundedCornerLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding rooted in a RoundedCornerLayout that also serves as roundedLayout, so getRoot() and
 * roundedLayout return the same object. The other four children are required.
 */
public final class TabbedPagerBinding implements ViewBinding {
  private final RoundedCornerLayout rootView;

  /**
   * Read from the id actionButton, so the view there must be a FrameLayout or a subclass.
   */
  public final FrameLayout headerFrame;

  public final TextView titleText;

  public final RoundedCornerLayout roundedLayout;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  private TabbedPagerBinding(RoundedCornerLayout rootView, FrameLayout headerFrame,
      TextView titleText, RoundedCornerLayout roundedLayout, TabLayout tabLayout,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.headerFrame = headerFrame;
    this.titleText = titleText;
    this.roundedLayout = roundedLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public RoundedCornerLayout getRoot() {
    return rootView;
  }

  public static TabbedPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent while attaching is left to addView, so a null parent is valid
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.tabbed_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabbedPagerBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.actionButton;
      FrameLayout headerFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = R.id.tabbedPagerTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Cast after the header and title checks. A missing header or title throws
      // NullPointerException first. A wrong root type then throws ClassCastException before the
      // tab layout and pager are checked.
      RoundedCornerLayout roundedLayout = (RoundedCornerLayout) rootView;

      id = R.id.screenTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Last lookup. If only the pager is missing, the message names tabPagerPager.
      id = R.id.tabPagerPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TabbedPagerBinding(roundedLayout, headerFrame, titleText,
          roundedLayout, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
