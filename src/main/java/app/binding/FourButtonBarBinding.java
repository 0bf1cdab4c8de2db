package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.joanzapata.iconify.widget.IconButton;

import j0.a_2;
import j0.b_2;

/**
 * Bind-only binding for a LinearLayout with one IconButton and four Buttons. All five are
 * required, and there is no inflate method, so the caller supplies the inflated view.
 */
public final class FourButtonBarBinding implements a_2 {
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
  public LinearLayout a() {
    return rootView;
  }

  public static FourButtonBarBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    // Lookups go in a fixed order and stop at the first null, and the exception names only that
    // id. A found view of the wrong type throws ClassCastException at its cast instead.
    missingId: {
      id = 2131361973;
      IconButton iconButton = (IconButton) b_2.a(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = 2131362012;
      Button firstButton = (Button) b_2.a(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362575;
      Button secondButton = (Button) b_2.a(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362577;
      Button thirdButton = (Button) b_2.a(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131362578;
      Button fourthButton = (Button) b_2.a(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      return new FourButtonBarBinding((LinearLayout) rootView, iconButton, firstButton, secondButton,
          thirdButton, fourthButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
