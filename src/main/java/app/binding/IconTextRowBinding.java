/*
 * Creates or wraps a LinearLayout row holding an icon text view and a label. inflate builds the
 * row from the icon_text_row layout, adds it to a parent only when asked, then hands it to bind.
 * bind finds both children by id and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class IconTextRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final IconTextView iconText;

  public final TextView labelText;

  private IconTextRowBinding(LinearLayout rootView, IconTextView iconText, TextView labelText) {
    this.rootView = rootView;
    this.iconText = iconText;
    this.labelText = labelText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IconTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with false lets the inflater derive layout params from parent
    // without attaching the view. addView then attaches the root once, only on request. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.icon_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconTextRowBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.iconText;
      IconTextView iconText = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root cast runs only after both children are found, so a missing child is reported
      // before a wrong root type.
      return new IconTextRowBinding((LinearLayout) rootView, iconText, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
