/*
 * Exposes the RecyclerView of the recycler_content layout, found by the contentRecyclerView ID
 * under a LinearLayout root. Both inflate overloads end in bind; the short one passes no parent
 * and does not attach. bind throws rather than return a binding without the list.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class RecyclerContentBinding implements ViewBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final LinearLayout rootView;

    private RecyclerContentBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView2) {
        this.rootView = linearLayout;
        this.recyclerView = recyclerView2;
    }

    @NonNull
    public static RecyclerContentBinding bind(@NonNull View view) {
        // The field is named recyclerView but the lookup uses contentRecyclerView. A layout whose
        // only list child has the recyclerView ID therefore fails here, and the message names
        // contentRecyclerView.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.contentRecyclerView);
        if (recyclerView != null) {
            return new RecyclerContentBinding((LinearLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.contentRecyclerView)));
    }

    @NonNull
    public static RecyclerContentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RecyclerContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent true, viewGroup must not be null, or addView throws.
        View inflate = layoutInflater.inflate(R.layout.recycler_content, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // After an attach, the root is already in viewGroup when bind runs.
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
