/*
 * Binds the empty_list layout: a FrameLayout root with a SwipeRefreshLayout, an EmptyRecyclerView
 * and two empty-state labels beneath it. inflate creates the view and passes it to bind. bind
 * resolves the four children by ID in a fixed order and either builds the binding or throws for
 * the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utils.EmptyRecyclerView;

/**
 * An article list under pull to refresh, with the empty messages of the favourite and the watched
 * list (each list shows its own).
 */
public final class EmptyListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final EmptyRecyclerView recyclerView;
    @NonNull
    public final TextView favoriteArticleEmpty;
    @NonNull
    public final TextView watchedArticleEmpty;

    private EmptyListBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull EmptyRecyclerView recyclerView, @NonNull TextView favoriteArticleEmpty,
            @NonNull TextView watchedArticleEmpty) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.favoriteArticleEmpty = favoriteArticleEmpty;
        this.watchedArticleEmpty = watchedArticleEmpty;
    }

    @NonNull
    public static EmptyListBinding bind(@NonNull View view) {
        // id is overwritten just before each lookup, so when the chain breaks it still holds the
        // ID that returned null. For example, it holds favoriteArticleEmpty if the first two views
        // exist but that label does not.
        int id = R.id.swipeRefresh;
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
        if (swipeRefresh != null) {
            id = R.id.recyclerView;
            EmptyRecyclerView recyclerView = (EmptyRecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.favoriteArticleEmpty;
                TextView favoriteArticleEmpty = (TextView) ViewBindings.findChildViewById(view, id);
                if (favoriteArticleEmpty != null) {
                    id = R.id.watchedArticleEmpty;
                    TextView watchedArticleEmpty = (TextView) ViewBindings.findChildViewById(view, id);
                    if (watchedArticleEmpty != null) {
                        // The root is cast without a check, so binding a view whose class is not
                        // FrameLayout throws ClassCastException here.
                        return new EmptyListBinding((FrameLayout) view, swipeRefresh, recyclerView,
                                favoriteArticleEmpty, watchedArticleEmpty);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static EmptyListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup is passed so the root gets layout params suited to that parent, while false
        // keeps the inflater from attaching it. Attaching is left to the step below, which needs a
        // non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.empty_list, viewGroup, false);
        if (attachToParent) {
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
