/*
 * Binds the recycler_refresh_layout layout: a LinearLayout root holding a RecyclerView and a
 * SwipeRefreshLayout, looked up under the plain recyclerView and swipeRefreshLayout ids. inflate
 * inflates, optionally attaches and delegates to bind. bind returns a binding only when both
 * children are found and otherwise throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevex.pecoapp.R;

public final class RecyclerRefreshLayoutBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final SwipeRefreshLayout swipeRefreshLayout;

	private RecyclerRefreshLayoutBinding(@NonNull LinearLayout rootView,
										 @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RecyclerRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater,
													   @Nullable ViewGroup parent, boolean attachToParent) {
		// parent supplies layout params only, and the root is attached below. attachToParent true
		// requires a non-null parent.
		View root = inflater.inflate(R.layout.recycler_refresh_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static RecyclerRefreshLayoutBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one leaves its id for the error.
		int id;
		// The RecyclerView is looked up before the SwipeRefreshLayout, the reverse of
		// EpoxyRefreshBinding's order, so with both missing the error names recyclerView.
		missingId: {
			id = R.id.recyclerView;
			RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.swipeRefreshLayout;
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (swipeRefreshLayout == null) {
				break missingId;
			}

			return new RecyclerRefreshLayoutBinding((LinearLayout) rootView, recyclerView,
					swipeRefreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
