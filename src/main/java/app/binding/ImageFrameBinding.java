/*
 * Wraps a FrameLayout root holding one ImageView with the imageView ID. inflate loads image_frame
 * and optionally adds it to the parent, and bind checks that the image child exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class ImageFrameBinding implements ViewBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    private final FrameLayout rootView;

    private ImageFrameBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView2) {
        this.rootView = frameLayout;
        this.imageView = imageView2;
    }

    @NonNull
    public static ImageFrameBinding bind(@NonNull View view) {
        // With a single required child, the failure message can use imageView directly. The root
        // cast below needs the root to be a FrameLayout.
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
        if (imageView2 != null) {
            return new ImageFrameBinding((FrameLayout) view, imageView2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.imageView)));
    }

    @NonNull
    public static ImageFrameBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only for layout params. With attachToParent true, viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.image_frame, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // getRoot later returns the same FrameLayout that inflate produced, whether or not it was
        // attached.
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
