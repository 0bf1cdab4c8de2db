/*
 * Creates or wraps a RelativeLayout holding two image views and two text views. inflate builds
 * relative_images_texts, optionally attaches it to parent, and passes it on to bind. bind resolves
 * the four children by id in order and builds the binding only when every one is found; otherwise
 * it throws a NullPointerException with the missing id's resource name.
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

public final class RelativeImagesTextsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView titleText;

  public final TextView subtitleText;

  private RelativeImagesTextsBinding(RelativeLayout rootView, ImageView leftIcon,
      ImageView rightIcon, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RelativeImagesTextsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent only for layout params; the explicit addView does the attaching, so
    // a null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.relative_images_texts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RelativeImagesTextsBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // leftIcon comes from the id image and rightIcon from thumbnail. The lookup order decides
      // which id is reported when several are absent: if both image and valueText are missing,
      // only image is named.
      id = R.id.image;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.relativeImagesTextsTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText is read from the id valueText.
      id = R.id.valueText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type.
      return new RelativeImagesTextsBinding((RelativeLayout) rootView, leftIcon, rightIcon,
          titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
