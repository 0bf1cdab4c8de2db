/*
 * Wraps a LinearLayout whose single required child is the text view at id labelText, exposed as
 * messageText; bind throws a NullPointerException naming that id when it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class SingleTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView messageText;

  private SingleTextBinding(LinearLayout rootView, TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SingleTextBinding bind(View rootView) {
    // A single lookup needs no labeled block, so the id constant is used directly in the message.
    TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, R.id.labelText);
    if (messageText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.labelText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Cast only after the child is found, so a missing child is reported before a wrong root type.
    return new SingleTextBinding((LinearLayout) rootView, messageText);
  }
}
