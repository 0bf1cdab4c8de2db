/*
 * Binds a screen rooted in a CoordinatorLayout. The root contains a RecyclerView, a content
 * RelativeLayout, a bottom bar, a title, an avatar image, three buttons and a WebView. inflate
 * builds the recycler_screen layout and passes it to bind. bind checks eight child ids in a fixed
 * order, then returns a binding in which coordinatorLayout and rootView are the same object. A
 * missing child aborts with a NullPointerException that names its id. A root that is not a
 * CoordinatorLayout aborts with ClassCastException, but only once the RecyclerView has been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class RecyclerScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the cast root both here and in coordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final RecyclerView recyclerView;

  /**
   * Same object as rootView; it is not looked up by id.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final RelativeLayout contentLayout;

  public final LinearLayout bottomBar;

  public final TextView titleText;

  public final ImageView avatarImage;

  public final IconButton firstIconButton;

  /**
   * Typed as a plain ImageButton, unlike the two IconButton fields around it, so bind's cast for
   * it differs.
   */
  public final ImageButton imageButton;

  public final IconButton secondIconButton;

  public final WebView webView;

  private RecyclerScreenBinding(CoordinatorLayout rootView, RecyclerView recyclerView,
      CoordinatorLayout coordinatorLayout, RelativeLayout contentLayout, LinearLayout bottomBar,
      TextView titleText, ImageView avatarImage, IconButton firstIconButton,
      ImageButton imageButton, IconButton secondIconButton, WebView webView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.coordinatorLayout = coordinatorLayout;
    this.contentLayout = contentLayout;
    this.bottomBar = bottomBar;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.firstIconButton = firstIconButton;
    this.imageButton = imageButton;
    this.secondIconButton = secondIconButton;
    this.webView = webView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static RecyclerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent. The manual
    // addView attaches it when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerScreenBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.recyclerScreenRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing recyclerView throws NullPointerException before
      // the root's type is checked. Any later miss is reported only if this cast has already
      // succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.recyclerScreenContentLayout;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.recyclerScreenTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The view at firstIconButton must be an IconButton or a subclass for this cast to pass.
      id = R.id.firstIconButton;
      IconButton firstIconButton = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (firstIconButton == null) {
        break missingId;
      }

      // imageButton is taken from the id thirdButton and secondIconButton from fourthButton. The
      // id, not the field name, picks the child, and each cast must match that child's class.
      id = R.id.thirdButton;
      ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      IconButton secondIconButton = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (secondIconButton == null) {
        break missingId;
      }

      // Final check. If only the WebView is missing, the message names webView's resource after
      // all seven earlier lookups have passed.
      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is passed twice: as the value getRoot() returns and as coordinatorLayout.
      return new RecyclerScreenBinding(coordinatorLayout, recyclerView, coordinatorLayout,
          contentLayout, bottomBar, titleText, avatarImage, firstIconButton, imageButton,
          secondIconButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
