/*
 * Wraps the inflated empty_recycler_refresh layout so callers reach its eight required children
 * through final fields instead of repeated lookups. A caller either calls inflate, which inflates
 * the layout and hands the root to bind, or calls bind directly on a view tree it already holds.
 * bind is the one place where every child is found and cast. Once built the binding does not
 * change, and getRoot returns the same LinearLayout that was passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utils.EmptyRecyclerView;

/**
 * View binding for a LinearLayout root with eight required children: an image, a message, a content
 * layout, an EmptyRecyclerView, a SwipeRefreshLayout, a RelativeLayout and the two empty-list texts.
 */
public final class EmptyRecyclerRefreshBinding implements androidx.viewbinding.ViewBinding {
	/**
	 * The root itself is kept private and exposed through getRoot with its concrete LinearLayout
	 * type.
	 */
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final TextView messageText;

	@NonNull
	public final LinearLayout contentLayout;

	/**
	 * Typed as the app's EmptyRecyclerView, so the view under emptyRecyclerRefreshRecyclerView
	 * must be that class or the cast in bind throws ClassCastException.
	 */
	@NonNull
	public final EmptyRecyclerView recyclerView;

	@NonNull
	public final SwipeRefreshLayout swipeRefreshLayout;

	@NonNull
	public final RelativeLayout emptyLayout;

	/**
	 * Both empty-list texts are required, so bind throws when either favoriteMoviesEmpty or
	 * watchedMoviesEmpty is absent from the layout.
	 */
	@NonNull
	public final TextView favoriteMoviesEmpty;

	@NonNull
	public final TextView watchedMoviesEmpty;

	/**
	 * Only bind calls this, and only after every lookup has succeeded, so no argument that reaches
	 * it is null.
	 */
	private EmptyRecyclerRefreshBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
										@NonNull TextView messageText,
										@NonNull LinearLayout contentLayout,
										@NonNull EmptyRecyclerView recyclerView,
										@NonNull SwipeRefreshLayout swipeRefreshLayout,
										@NonNull RelativeLayout emptyLayout,
										@NonNull TextView favoriteMoviesEmpty,
										@NonNull TextView watchedMoviesEmpty) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.messageText = messageText;
		this.contentLayout = contentLayout;
		this.recyclerView = recyclerView;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.emptyLayout = emptyLayout;
		this.favoriteMoviesEmpty = favoriteMoviesEmpty;
		this.watchedMoviesEmpty = watchedMoviesEmpty;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static EmptyRecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
													  @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent with false still lets a non-null parent build layout params for the root,
		// and attaching is done separately below. With attachToParent true the parent must not be
		// null, since addView is called on it.
		View root = inflater.inflate(R.layout.empty_recycler_refresh, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static EmptyRecyclerRefreshBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one leaves its id for the error.
		int id;
		// The labeled block is the success path: a break leaves it with id holding the last id
		// tried and falls through to the throw, while reaching the return means all eight views
		// were found. For example, if contentLayout is absent, id is R.id.contentLayout at the
		// break and the exception names that resource.
		missingId: {
			id = R.id.imageView;
			ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.messageText;
			TextView messageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (messageText == null) {
				break missingId;
			}

			id = R.id.contentLayout;
			LinearLayout contentLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.emptyRecyclerRefreshRecyclerView;
			EmptyRecyclerView recyclerView = (EmptyRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.swipeRefreshLayout;
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (swipeRefreshLayout == null) {
				break missingId;
			}

			id = R.id.emptyLayout;
			RelativeLayout emptyLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (emptyLayout == null) {
				break missingId;
			}

			id = R.id.favoriteMoviesEmpty;
			TextView favoriteMoviesEmpty = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (favoriteMoviesEmpty == null) {
				break missingId;
			}

			id = R.id.watchedMoviesEmpty;
			TextView watchedMoviesEmpty = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (watchedMoviesEmpty == null) {
				break missingId;
			}

			// This cast throws ClassCastException if the root handed to bind is not a
			// LinearLayout, even when every child was found.
			return new EmptyRecyclerRefreshBinding((LinearLayout) rootView, imageView, messageText,
					contentLayout, recyclerView, swipeRefreshLayout, emptyLayout, favoriteMoviesEmpty,
					watchedMoviesEmpty);
		}
		// getResourceName returns the full package:type/entry name, so the message names the
		// missing entry rather than a bare integer.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
