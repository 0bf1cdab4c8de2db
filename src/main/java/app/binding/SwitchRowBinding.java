/*
 * Wraps an inflated LinearLayout row made of a label and a SwitchCompat toggle. bind finds both by
 * id, label first and then switch, and either returns the binding or throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class SwitchRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView labelText;

  public final SwitchCompat toggleSwitch;

  private SwitchRowBinding(LinearLayout rootView, TextView labelText, SwitchCompat toggleSwitch) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.toggleSwitch = toggleSwitch;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SwitchRowBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.labelText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.toggleSwitch;
      // The cast needs the child at toggleSwitch to be a SwitchCompat or a subclass; a platform
      // Switch there would fail with ClassCastException.
      SwitchCompat toggleSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found.
      return new SwitchRowBinding((LinearLayout) rootView, labelText, toggleSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
