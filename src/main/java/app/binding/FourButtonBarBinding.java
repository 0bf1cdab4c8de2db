/*
 * Holds typed references to a LinearLayout root and its five button children. The only factory
 * here is bind, which takes a view that is already built and looks up each child by id. It either
 * returns a binding whose fields point at those children, or throws naming the first id it could
 * not find. The references are final and set once in the private constructor, so the binding keeps
 * no other state.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.joanzapata.iconify.widget.IconButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class FourButtonBarBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, cast to LinearLayout.
   */
  private final LinearLayout rootView;

  public final IconButton iconButton;

  public final Button firstButton;

  public final Button secondButton;

  public final Button thirdButton;

  public final Button fourthButton;

  private FourButtonBarBinding(LinearLayout rootView, IconButton iconButton, Button firstButton,
      Button secondButton, Button thirdButton, Button fourthButton) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FourButtonBarBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.iconButton;
      IconButton iconButton = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      // firstButton is taken from the id copyLinkButton and secondButton from the id
      // firstIconButton. The id, not the field name, decides which child each field receives.
      id = R.id.copyLinkButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.firstIconButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      Button thirdButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      Button fourthButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new FourButtonBarBinding((LinearLayout) rootView, iconButton, firstButton, secondButton,
          thirdButton, fourthButton);
    }
    // The labeled block and this String share the name missingId. Java keeps labels in their own
    // namespace, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
