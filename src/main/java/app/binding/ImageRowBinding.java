/*
 * Wraps a LinearLayout row that must contain a title text, a thumbnail image and a second text,
 * and gives callers typed references to them. inflate builds the row from R.layout.image_row and
 * hands it to bind. bind finds each child by id in a fixed order and either returns a binding
 * holding all three or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class ImageRowBinding implements ViewBinding {
    public final ImageView iconView;
    private final LinearLayout root;
    public final TextView subtitleView;
    public final TextView titleView;

    private ImageRowBinding(LinearLayout linearLayout, TextView textView, ImageView imageView, TextView textView2) {
        this.root = linearLayout;
        this.titleView = textView;
        this.iconView = imageView;
        this.subtitleView = textView2;
    }

    /**
     * The variable i is reset to each id just before that id is looked up, so on failure it holds
     * the first missing id; for a row that lacks only R.id.valueText, i ends as valueText and the
     * message names it.
     */
    public static ImageRowBinding bind(View view) {
        int i = R.id.titleView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.titleView);
        if (textView != null) {
            i = R.id.thumbnail;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail);
            if (imageView != null) {
                i = R.id.valueText;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.valueText);
                if (textView2 != null) {
                    // The root is cast without a check, so a view that is not a LinearLayout fails
                    // here with ClassCastException after all three children were found.
                    return new ImageRowBinding((LinearLayout) view, textView, imageView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static ImageRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach false lets viewGroup supply layout params without adding the view;
        // the explicit addView then attaches it only when asked, and that needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.image_row, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
