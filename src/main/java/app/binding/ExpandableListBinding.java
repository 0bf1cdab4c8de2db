/*
 * Holds typed references to an AutoExpandListView and a TextView inside a LinearLayout root. It is
 * built only through bind, which resolves both children or throws.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utility.AutoExpandListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpandableListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AutoExpandListView list;

    @NonNull
    public final TextView emptyText;

    private ExpandableListBinding(@NonNull LinearLayout rootView, @NonNull AutoExpandListView list,
            @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.list = list;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpandableListBinding bind(@NonNull View rootView) {
        // list is looked up before emptyText, and id is reassigned before each lookup. The
        // exception therefore names whichever view was missing first, e.g. R.id.emptyText when
        // only the list is found.
        int id = R.id.list;
        AutoExpandListView list = (AutoExpandListView) ViewBindings.findChildViewById(rootView, id);
        if (list != null) {
            id = R.id.emptyText;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText != null) {
                // The root must be a LinearLayout or the cast throws ClassCastException.
                return new ExpandableListBinding((LinearLayout) rootView, list, emptyText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
