/*
 * Binds the movie_item layout: a ConstraintLayout root with two texts, a MoviePlayerView and a
 * TextureView. Here the one-argument inflate forwards to inflateInto with no parent and no
 * attaching, while inflateInto offers the usual three-argument form. Both end in bind, which finds
 * each child or throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.view.movie.MoviePlayerView;

public final class MovieItemBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView primaryText;

	@NonNull
	public final TextView secondaryText;

	@NonNull
	public final MoviePlayerView moviePlayerView;

	@NonNull
	public final TextureView textureView;

	private MovieItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView primaryText,
							 @NonNull TextView secondaryText,
							 @NonNull MoviePlayerView moviePlayerView,
							 @NonNull TextureView textureView) {
		this.rootView = rootView;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
		this.moviePlayerView = moviePlayerView;
		this.textureView = textureView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MovieItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static MovieItemBinding inflateInto(@NonNull LayoutInflater inflater,
											   @Nullable ViewGroup parent, boolean attachToParent) {
		// parent is used only for layout params here. When attachToParent is true, parent must be
		// non-null because addView is called on it.
		View root = inflater.inflate(R.layout.movie_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MovieItemBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one leaves its id for the error.
		int id;
		// Children are searched in the order primary text, secondary text, player view, texture
		// view. The first missing one breaks out with its id, so with several missing, the
		// NullPointerException names the earliest. The texts are found under movieItemPrimaryText
		// and movieItemSecondaryText.
		missingId: {
			id = R.id.movieItemPrimaryText;
			TextView primaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (primaryText == null) {
				break missingId;
			}

			id = R.id.movieItemSecondaryText;
			TextView secondaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (secondaryText == null) {
				break missingId;
			}

			id = R.id.moviePlayerView;
			MoviePlayerView moviePlayerView = (MoviePlayerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (moviePlayerView == null) {
				break missingId;
			}

			id = R.id.textureView;
			TextureView textureView = (TextureView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (textureView == null) {
				break missingId;
			}

			// The root cast throws ClassCastException if the layout's root is not a
			// ConstraintLayout.
			return new MovieItemBinding((ConstraintLayout) rootView, primaryText, secondaryText,
					moviePlayerView, textureView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
