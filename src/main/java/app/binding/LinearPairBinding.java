/*
 * Composes three nested bindings and a caption under one LinearLayout. bind finds each nested root
 * by id and hands that view to RelativeCardBinding.bind or TextImageTextRowBinding.bind. The
 * caption TextView is then looked up directly.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class LinearPairBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeCardBinding first;

    @NonNull
    public final TextImageTextRowBinding second;

    @NonNull
    public final TextImageTextRowBinding third;

    @NonNull
    public final TextView caption;

    private LinearPairBinding(@NonNull LinearLayout rootView, @NonNull RelativeCardBinding first,
            @NonNull TextImageTextRowBinding second, @NonNull TextImageTextRowBinding third,
            @NonNull TextView caption) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
        this.third = third;
        this.caption = caption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearPairBinding bind(@NonNull View rootView) {
        int id = R.id.article1;
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view != null) {
            // A missing child inside the card fails in RelativeCardBinding.bind with that inner
            // id. The message may then name an id such as R.id.titleView rather than
            // R.id.article1.
            RelativeCardBinding first = RelativeCardBinding.bind(view);
            id = R.id.article2;
            // view is reused for each nested root once the previous one has been wrapped in its
            // binding.
            view = ViewBindings.findChildViewById(rootView, id);
            if (view != null) {
                TextImageTextRowBinding second = TextImageTextRowBinding.bind(view);
                id = R.id.article3;
                view = ViewBindings.findChildViewById(rootView, id);
                if (view != null) {
                    // second and third share a binding type but have separate roots, so their
                    // fields refer to different views.
                    TextImageTextRowBinding third = TextImageTextRowBinding.bind(view);
                    id = R.id.linearPairCaption;
                    TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (caption != null) {
                        // Reached only after all four lookups succeed; the root must be a
                        // LinearLayout for the cast.
                        return new LinearPairBinding((LinearLayout) rootView, first, second, third, caption);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
