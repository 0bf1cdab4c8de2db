/*
 * Binds the epoxy_list layout, a LinearLayout root with a title TextView and an EpoxyRecyclerView
 * beneath it. inflate creates the view with no parent, and bind resolves the two children,
 * throwing for the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.solbevex.pecoapp.R;

/**
 * A title text over an Epoxy list (the tutorial's animal grid).
 */
public final class EpoxyListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final EpoxyRecyclerView recyclerView;

    private EpoxyListBinding(@NonNull LinearLayout rootView, @NonNull TextView textView1,
            @NonNull EpoxyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static EpoxyListBinding bind(@NonNull View view) {
        int id = R.id.textView1;
        TextView textView1 = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView1 != null) {
            id = R.id.recyclerView;
            EpoxyRecyclerView recyclerView = (EpoxyRecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                // Both children were found. The root must be a LinearLayout or this cast throws
                // ClassCastException.
                return new EpoxyListBinding((LinearLayout) view, textView1, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static EpoxyListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent the inflater has no parent to build layout params for, so the root's
        // layout attributes are ignored until a caller adds it to a container with params of its
        // own.
        return bind(layoutInflater.inflate(R.layout.epoxy_list, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
