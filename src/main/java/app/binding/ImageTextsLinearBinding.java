/*
 * Wraps an already-inflated LinearLayout holding two image views and four text views. This class
 * has no inflate method, so the caller must supply the view to bind. bind checks six ids in turn
 * and either builds the binding or throws a NullPointerException naming the first id that is
 * absent. The fields are final and set only in the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class ImageTextsLinearBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * First of the two images; the second, secondIcon, comes from the id thumbnail.
   */
  public final ImageView firstIcon;

  public final TextView firstText;

  public final ImageView secondIcon;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  private ImageTextsLinearBinding(LinearLayout rootView, ImageView firstIcon, TextView firstText,
      ImageView secondIcon, TextView secondText, TextView thirdText, TextView fourthText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstText = firstText;
    this.secondIcon = secondIcon;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageTextsLinearBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.firstIcon;
      ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // secondIcon comes from the id thumbnail, and the cast requires the view at that id to be an
      // ImageView.
      id = R.id.thumbnail;
      ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourthText;
      TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Example: if thirdText's id resolves but fourthText's does not, id still holds fourthText's
      // id when the block is left, so that resource name goes into the message. The root cast
      // happens only after all six children are found.
      return new ImageTextsLinearBinding((LinearLayout) rootView, firstIcon, firstText, secondIcon,
          secondText, thirdText, fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
