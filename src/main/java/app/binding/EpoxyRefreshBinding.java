/*
 * Binds the epoxy_refresh layout, whose LinearLayout root must hold a SwipeRefreshLayout and an
 * EpoxyRecyclerView. inflate inflates the layout, optionally attaches it to parent and passes the
 * root to bind. bind finds and casts both children, or throws naming the first id it did not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

import com.solbevex.pecoapp.R;

public final class EpoxyRefreshBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final SwipeRefreshLayout swipeRefreshLayout;

	@NonNull
	public final EpoxyRecyclerView epoxyRecyclerView;

	private EpoxyRefreshBinding(@NonNull LinearLayout rootView,
								@NonNull SwipeRefreshLayout swipeRefreshLayout,
								@NonNull EpoxyRecyclerView epoxyRecyclerView) {
		this.rootView = rootView;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.epoxyRecyclerView = epoxyRecyclerView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static EpoxyRefreshBinding inflate(@NonNull LayoutInflater inflater,
											  @Nullable ViewGroup parent, boolean attachToParent) {
		// parent is passed only for layout params. The root is attached by hand below when
		// attachToParent is true, and that case needs a non-null parent.
		View root = inflater.inflate(R.layout.epoxy_refresh, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static EpoxyRefreshBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one leaves its id for the error.
		int id;
		// Lookups run in order, swipeRefreshLayout and then epoxyRecyclerView, so if both are
		// missing the error names swipeRefreshLayout. Reaching the return needs both; any break
		// leaves id on the missing one for getResourceName below.
		missingId: {
			id = R.id.swipeRefreshLayout;
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (swipeRefreshLayout == null) {
				break missingId;
			}

			id = R.id.epoxyRecyclerView;
			EpoxyRecyclerView epoxyRecyclerView = (EpoxyRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (epoxyRecyclerView == null) {
				break missingId;
			}

			return new EpoxyRefreshBinding((LinearLayout) rootView, swipeRefreshLayout,
					epoxyRecyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
