/*
 * Binds an inflated panel layout to typed fields. bind looks up the two child buttons by id. Only
 * when both are found does it build an instance, with the root cast to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

/**
 * The included panel of the movie home: a search button and an options button.
 */
public final class PanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button search;

    @NonNull
    public final Button options;

    private PanelBinding(@NonNull LinearLayout rootView, @NonNull Button search, @NonNull Button options) {
        this.rootView = rootView;
        this.search = search;
        this.options = options;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so a failed lookup's exception names the id that
        // was missing. For example, if search is found but options is not, the message carries the
        // options id.
        int id = R.id.search;
        Button search = (Button) ViewBindings.findChildViewById(rootView, id);
        if (search != null) {
            id = R.id.options;
            Button options = (Button) ViewBindings.findChildViewById(rootView, id);
            if (options != null) {
                // The cast assumes the layout's root is a LinearLayout; any other root makes bind
                // throw ClassCastException.
                return new PanelBinding((LinearLayout) rootView, search, options);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
