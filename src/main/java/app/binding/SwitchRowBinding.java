package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import j0.a_2;
import j0.b_2;

/**
 * Bind-only binding for a LinearLayout row with a label and a SwitchCompat. Both are required, and
 * the caller supplies the inflated view.
 */
public final class SwitchRowBinding implements a_2 {
  private final LinearLayout rootView;

  public final TextView labelText;

  public final SwitchCompat toggleSwitch;

  private SwitchRowBinding(LinearLayout rootView, TextView labelText, SwitchCompat toggleSwitch) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.toggleSwitch = toggleSwitch;
  }

  @Override
  public LinearLayout a() {
    return rootView;
  }

  public static SwitchRowBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    // The label is checked first, so a row missing both children reports the label's id. A found
    // view of another type throws ClassCastException at its cast.
    missingId: {
      id = 2131362005;
      TextView labelText = (TextView) b_2.a(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362640;
      SwitchCompat toggleSwitch = (SwitchCompat) b_2.a(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      return new SwitchRowBinding((LinearLayout) rootView, labelText, toggleSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
