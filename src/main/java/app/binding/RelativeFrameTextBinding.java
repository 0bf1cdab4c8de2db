/*
 * Creates or wraps a RelativeLayout holding a frame and a message text. The no-parent inflate
 * forwards to the full one, which inflates relative_frame_text, attaches it only on request, and
 * calls bind. bind casts the root first, then checks the two child ids, throwing a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

/**
 * Binding whose root RelativeLayout doubles as contentLayout, so getRoot() and contentLayout return the
 * same object. The frame and the message text are required.
 */
public final class RelativeFrameTextBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout contentLayout;

  public final FrameLayout frameLayout;

  public final TextView messageText;

  private RelativeFrameTextBinding(RelativeLayout rootView, RelativeLayout contentLayout,
      FrameLayout frameLayout, TextView messageText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.messageText = messageText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RelativeFrameTextBinding inflate(LayoutInflater inflater) {
    // A null parent with false attach means no layout params come from a parent, and addView is
    // never reached.
    return inflate(inflater, null, false);
  }

  public static RelativeFrameTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.relative_frame_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RelativeFrameTextBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type fails with ClassCastException even
      // when children are also missing.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Example: if frameLayout is found but this id is not, id holds relativeFrameTextMessageText
      // when the block exits, and that name appears in the exception.
      id = R.id.relativeFrameTextMessageText;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new RelativeFrameTextBinding(contentLayout, contentLayout, frameLayout,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
