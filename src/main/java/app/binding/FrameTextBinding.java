package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

/**
 * View binding for frame_text. The textView field holds the child with id frameTextView under a
 * FrameLayout root.
 */
public final class FrameTextBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView textView;

    private FrameTextBinding2(@NonNull FrameLayout frameLayout, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.textView = textView2;
    }

    @NonNull
    public static FrameTextBinding2 bind(@NonNull View view) {
        // A missing child throws a NullPointerException naming frameTextView.
        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.frameTextView);
        if (textView2 != null) {
            // The root cast throws ClassCastException for any root that is not a FrameLayout.
            return new FrameTextBinding2((FrameLayout) view, textView2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.frameTextView)));
    }

    @NonNull
    public static FrameTextBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // With z true, viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.frame_text, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
