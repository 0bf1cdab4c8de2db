/*
 * Binds the recycler layout, a LinearLayout root with one RecyclerView found under
 * recyclerRecyclerView. inflate inflates and optionally attaches the root, then bind finds the
 * list or throws naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevex.pecoapp.R;

public final class RecyclerBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	private RecyclerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
										  @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so it can supply layout params for the root. Attaching happens
		// below and needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.recycler, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static RecyclerBinding bind(@NonNull View rootView) {
		// A missing child leaves its id for the error.
		int id;
		missingId: {
			id = R.id.recyclerRecyclerView;
			RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			// Throws ClassCastException if the given root is not a LinearLayout.
			return new RecyclerBinding((LinearLayout) rootView, recyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
