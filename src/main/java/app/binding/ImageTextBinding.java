/*
 * Binds an already inflated LinearLayout holding one image and three texts to typed fields. It has
 * no inflate method, so callers must pass a view they obtained elsewhere. bind checks four ids in
 * order (firstText, thumbnail, descriptionView, valueText) and throws naming the first one that is
 * absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class ImageTextBinding implements ViewBinding {
    public final TextView descriptionView;
    public final ImageView imageView;
    private final LinearLayout root;
    public final TextView titleView;
    public final TextView valueView;

    /**
     * Argument order follows bind, not field declaration order; the three TextView parameters
     * share a type, so swapping them would compile yet wire titleView, descriptionView and
     * valueView to the wrong views.
     */
    private ImageTextBinding(LinearLayout linearLayout, TextView textView, ImageView imageView2, TextView textView2, TextView textView3) {
        this.root = linearLayout;
        this.titleView = textView;
        this.imageView = imageView2;
        this.descriptionView = textView2;
        this.valueView = textView3;
    }

    public static ImageTextBinding bind(View view) {
        int i = R.id.firstText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.firstText);
        if (textView != null) {
            i = R.id.thumbnail;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail);
            if (imageView != null) {
                i = R.id.descriptionView;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.descriptionView);
                if (textView2 != null) {
                    i = R.id.valueText;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.valueText);
                    if (textView3 != null) {
                        return new ImageTextBinding((LinearLayout) view, textView, imageView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
