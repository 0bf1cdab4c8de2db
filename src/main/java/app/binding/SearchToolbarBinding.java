/*
 * Holds a content frame, a SearchView and a Toolbar found under the LinearLayout root of
 * search_toolbar. inflate creates the tree using the parent for layout params only, attaches it on
 * request and calls bind. bind checks the three children in the order frameContainer, searchView,
 * toolbar, and returns a binding only when all three are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class SearchToolbarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final Toolbar toolbar;

    private SearchToolbarBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull SearchView searchView2, @NonNull Toolbar toolbar2) {
        this.rootView = linearLayout;
        this.frameContainer = frameLayout;
        this.searchView = searchView2;
        this.toolbar = toolbar2;
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View view) {
        // i tracks the ID being tested, so the exception names the first missing child. For
        // example, with the frame and search view present but no toolbar, both earlier lookups
        // succeed and the message names toolbar.
        int i = R.id.frameContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameContainer);
        if (frameLayout != null) {
            i = R.id.searchView;
            // The cast is to the AppCompat SearchView imported above, so a platform
            // android.widget.SearchView in the layout would fail this cast.
            SearchView searchView2 = (SearchView) ViewBindings.findChildViewById(view, R.id.searchView);
            if (searchView2 != null) {
                i = R.id.toolbar;
                Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                if (toolbar2 != null) {
                    return new SearchToolbarBinding((LinearLayout) view, frameLayout, searchView2, toolbar2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static SearchToolbarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Shorthand for inflating with no parent and no attach.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SearchToolbarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params. With attachToParent true, viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.search_toolbar, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
