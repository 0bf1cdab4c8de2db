/*
 * Creates or wraps a RelativeLayout row of a title text, an image and a value text. inflate builds
 * text_image_text_row, attaches it to parent when asked, and passes it to bind. bind finds the
 * three children by id in order and returns the binding, or throws a NullPointerException naming
 * the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class TextImageTextRowBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView titleText;

  public final ImageView iconImage;

  public final TextView valueText;

  private TextImageTextRowBinding(RelativeLayout rootView, TextView titleText, ImageView iconImage,
      TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.valueText = valueText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TextImageTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent is used only to derive layout params; addView attaches the row when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.text_image_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextImageTextRowBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // titleText comes from the id titleView and iconImage from thumbnail; the ids, not the field
      // names, choose the children.
      id = R.id.titleView;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Example: with titleView and thumbnail present but valueText missing, the block exits at
      // the third check and the message names valueText's resource. The root cast runs only on
      // success.
      return new TextImageTextRowBinding((RelativeLayout) rootView, titleText, iconImage,
          valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
