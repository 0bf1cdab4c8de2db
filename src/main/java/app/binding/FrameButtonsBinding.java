/*
 * Binds a FrameLayout root that holds two buttons and two text views. bind checks four children by
 * id in a fixed order and stops at the first one missing, reporting its resource name in a
 * NullPointerException. Otherwise it wraps the root and the four children in a binding whose
 * fields are final. The root fills two fields, rootView and buttonBar.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class FrameButtonsBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Button firstButton;

  public final TextView titleText;

  public final TextView subtitleText;

  public final Button secondButton;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  public final FrameLayout buttonBar;

  private FrameButtonsBinding(FrameLayout rootView, Button firstButton, TextView titleText,
      TextView subtitleText, Button secondButton, FrameLayout buttonBar) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.secondButton = secondButton;
    this.buttonBar = buttonBar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FrameButtonsBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.firstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      // titleText is read from the id closeButton. The view there must be a TextView or a
      // subclass, or the cast fails with ClassCastException.
      id = R.id.closeButton;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.frameButtonsSubtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // The root is cast only after every child check. So a root of the wrong type that is also
      // missing a child fails with NullPointerException, not ClassCastException.
      FrameLayout buttonBar = (FrameLayout) rootView;

      return new FrameButtonsBinding(buttonBar, firstButton, titleText, subtitleText,
          secondButton, buttonBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
