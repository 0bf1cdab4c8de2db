/*
 * Binds an image and a text label inside a FrameLayout root from image_label_frame. inflate
 * creates the tree detached, attaches it only on request and passes it to bind. bind looks up the
 * image first and the text second.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class ImageLabelFrameBinding implements ViewBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView labelView;
    @NonNull
    private final FrameLayout rootView;

    private ImageLabelFrameBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView2, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.imageView = imageView2;
        this.labelView = textView;
    }

    @NonNull
    public static ImageLabelFrameBinding bind(@NonNull View view) {
        // The label field is filled from the detailView ID, not labelView. i records the ID being
        // tested, so a root with the image but no detailView child reports detailView. A root
        // without the image reports imageView and skips the second lookup.
        int i = R.id.imageView;
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
        if (imageView2 != null) {
            i = R.id.detailView;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.detailView);
            if (textView != null) {
                return new ImageLabelFrameBinding((FrameLayout) view, imageView2, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ImageLabelFrameBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The root is attached only when attachToParent is true, and then viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.image_label_frame, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Any missing-child exception from bind surfaces here, after the optional addView has
        // already run.
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
