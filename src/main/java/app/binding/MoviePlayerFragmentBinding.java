/*
 * Binds the movie_player_fragment layout, a FrameLayout root holding twenty-seven required
 * children: containers, texts, images, two IconButtons, two Lottie animation views, a
 * PlayerControlView, the app's MoviePlayerView and a TextureView. inflate inflates the layout,
 * attaches it when asked and passes the root to bind. bind finds each child under its id, casts it
 * to the field's type, and either builds the binding in one constructor call or throws naming the
 * first id not found. The fields are final and public, so callers read views directly and the
 * binding holds nothing but these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.joanzapata.iconify.widget.IconButton;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.view.movie.MoviePlayerView;

public final class MoviePlayerFragmentBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final FrameLayout playerContainer;

	@NonNull
	public final LinearLayout controlsLayout;

	@NonNull
	public final ImageView thumbnailImage;

	/**
	 * Typed as plain View, so bind accepts whatever widget carries this id without a cast.
	 * dividerView and spacerView work the same way.
	 */
	@NonNull
	public final View overlayView;

	@NonNull
	public final LinearLayout bottomLayout;

	/**
	 * Found under moviePlayerFragmentRecyclerView rather than a plain recyclerView id.
	 */
	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final LinearLayout headerLayout;

	@NonNull
	public final ImageView iconImage;

	/**
	 * Found under moviePlayerFragmentTitleText.
	 */
	@NonNull
	public final TextView titleText;

	@NonNull
	public final View dividerView;

	/**
	 * An Iconify IconButton. A view of another class under shareButton makes the cast in bind
	 * throw ClassCastException, and favoriteButton has the same requirement.
	 */
	@NonNull
	public final IconButton shareButton;

	/**
	 * ExoPlayer's PlayerControlView is held separately from moviePlayerView. The binding only
	 * hands out both references and does not connect one to the other.
	 */
	@NonNull
	public final PlayerControlView playerControlView;

	@NonNull
	public final MoviePlayerView moviePlayerView;

	@NonNull
	public final FrameLayout loadingContainer;

	@NonNull
	public final ImageView playImage;

	@NonNull
	public final IconButton favoriteButton;

	/**
	 * A Lottie animation view, like likeAnimation. Both are required, so the layout must declare
	 * each under its own id.
	 */
	@NonNull
	public final LottieAnimationView loadingAnimation;

	@NonNull
	public final FrameLayout infoContainer;

	@NonNull
	public final FrameLayout tagsContainer;

	@NonNull
	public final FrameLayout ratingContainer;

	@NonNull
	public final TextView ratingText;

	@NonNull
	public final FrameLayout commentContainer;

	@NonNull
	public final LottieAnimationView likeAnimation;

	@NonNull
	public final View spacerView;

	@NonNull
	public final TextureView textureView;

	@NonNull
	public final ImageView coverImage;

	/**
	 * This field's name does not match its id: bind looks it up under R.id.valueText.
	 */
	@NonNull
	public final TextView durationText;

	/**
	 * The parameter order must match the argument order in bind's return. Many parameters share a
	 * type (six FrameLayout containers, four ImageViews, three TextViews, three plain Views), so a
	 * swap compiles and silently wires the wrong view to a field.
	 */
	private MoviePlayerFragmentBinding(@NonNull FrameLayout rootView,
									   @NonNull FrameLayout playerContainer, @NonNull LinearLayout controlsLayout,
									   @NonNull ImageView thumbnailImage, @NonNull View overlayView,
									   @NonNull LinearLayout bottomLayout, @NonNull RecyclerView recyclerView,
									   @NonNull LinearLayout headerLayout, @NonNull ImageView iconImage,
									   @NonNull TextView titleText, @NonNull View dividerView,
									   @NonNull IconButton shareButton, @NonNull PlayerControlView playerControlView,
									   @NonNull MoviePlayerView moviePlayerView,
									   @NonNull FrameLayout loadingContainer, @NonNull ImageView playImage,
									   @NonNull IconButton favoriteButton,
									   @NonNull LottieAnimationView loadingAnimation,
									   @NonNull FrameLayout infoContainer, @NonNull FrameLayout tagsContainer,
									   @NonNull FrameLayout ratingContainer, @NonNull TextView ratingText,
									   @NonNull FrameLayout commentContainer,
									   @NonNull LottieAnimationView likeAnimation, @NonNull View spacerView,
									   @NonNull TextureView textureView, @NonNull ImageView coverImage,
									   @NonNull TextView durationText) {
		this.rootView = rootView;
		this.playerContainer = playerContainer;
		this.controlsLayout = controlsLayout;
		this.thumbnailImage = thumbnailImage;
		this.overlayView = overlayView;
		this.bottomLayout = bottomLayout;
		this.recyclerView = recyclerView;
		this.headerLayout = headerLayout;
		this.iconImage = iconImage;
		this.titleText = titleText;
		this.dividerView = dividerView;
		this.shareButton = shareButton;
		this.playerControlView = playerControlView;
		this.moviePlayerView = moviePlayerView;
		this.loadingContainer = loadingContainer;
		this.playImage = playImage;
		this.favoriteButton = favoriteButton;
		this.loadingAnimation = loadingAnimation;
		this.infoContainer = infoContainer;
		this.tagsContainer = tagsContainer;
		this.ratingContainer = ratingContainer;
		this.ratingText = ratingText;
		this.commentContainer = commentContainer;
		this.likeAnimation = likeAnimation;
		this.spacerView = spacerView;
		this.textureView = textureView;
		this.coverImage = coverImage;
		this.durationText = durationText;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MoviePlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
													 @Nullable ViewGroup parent, boolean attachToParent) {
		// parent is used only for layout params, and the root is attached below. With
		// attachToParent true, parent must be non-null.
		View root = inflater.inflate(R.layout.movie_player_fragment, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MoviePlayerFragmentBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one leaves its id for the error.
		int id;
		// The search order follows the field order, so when several children are missing the error
		// names the earliest in this sequence. For example, it names playerContainer ahead of
		// textureView. Any break leaves id holding the failed lookup's id.
		missingId: {
			id = R.id.playerContainer;
			FrameLayout playerContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (playerContainer == null) {
				break missingId;
			}

			id = R.id.controlsLayout;
			LinearLayout controlsLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (controlsLayout == null) {
				break missingId;
			}

			id = R.id.thumbnailImage;
			ImageView thumbnailImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (thumbnailImage == null) {
				break missingId;
			}

			id = R.id.overlayView;
			// No cast is needed because findChildViewById already returns a View, so any widget
			// type under this id satisfies the lookup.
			View overlayView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (overlayView == null) {
				break missingId;
			}

			id = R.id.bottomLayout;
			LinearLayout bottomLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (bottomLayout == null) {
				break missingId;
			}

			id = R.id.moviePlayerFragmentRecyclerView;
			RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.headerLayout;
			LinearLayout headerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (headerLayout == null) {
				break missingId;
			}

			id = R.id.iconImage;
			ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (iconImage == null) {
				break missingId;
			}

			id = R.id.moviePlayerFragmentTitleText;
			TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.dividerView;
			View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (dividerView == null) {
				break missingId;
			}

			id = R.id.shareButton;
			IconButton shareButton = (IconButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (shareButton == null) {
				break missingId;
			}

			id = R.id.playerControlView;
			PlayerControlView playerControlView = (PlayerControlView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (playerControlView == null) {
				break missingId;
			}

			id = R.id.moviePlayerView;
			MoviePlayerView moviePlayerView = (MoviePlayerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (moviePlayerView == null) {
				break missingId;
			}

			id = R.id.loadingContainer;
			FrameLayout loadingContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (loadingContainer == null) {
				break missingId;
			}

			id = R.id.playImage;
			ImageView playImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (playImage == null) {
				break missingId;
			}

			id = R.id.favoriteButton;
			IconButton favoriteButton = (IconButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (favoriteButton == null) {
				break missingId;
			}

			id = R.id.loadingAnimation;
			LottieAnimationView loadingAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (loadingAnimation == null) {
				break missingId;
			}

			id = R.id.infoContainer;
			FrameLayout infoContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (infoContainer == null) {
				break missingId;
			}

			id = R.id.tagsContainer;
			FrameLayout tagsContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (tagsContainer == null) {
				break missingId;
			}

			id = R.id.ratingContainer;
			FrameLayout ratingContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (ratingContainer == null) {
				break missingId;
			}

			id = R.id.ratingText;
			TextView ratingText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (ratingText == null) {
				break missingId;
			}

			id = R.id.commentContainer;
			FrameLayout commentContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (commentContainer == null) {
				break missingId;
			}

			id = R.id.likeAnimation;
			LottieAnimationView likeAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (likeAnimation == null) {
				break missingId;
			}

			id = R.id.spacerView;
			View spacerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (spacerView == null) {
				break missingId;
			}

			id = R.id.textureView;
			TextureView textureView = (TextureView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (textureView == null) {
				break missingId;
			}

			id = R.id.coverImage;
			ImageView coverImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (coverImage == null) {
				break missingId;
			}

			id = R.id.valueText;
			// The id valueText fills the durationText field. Renaming either the id or the field
			// means keeping this line and the layout in step.
			TextView durationText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (durationText == null) {
				break missingId;
			}

			// The arguments must stay in the constructor's parameter order. Same-typed neighbours
			// such as tagsContainer and ratingContainer would still compile if swapped, and the
			// root cast throws ClassCastException for a non-FrameLayout root.
			return new MoviePlayerFragmentBinding((FrameLayout) rootView, playerContainer,
					controlsLayout, thumbnailImage, overlayView, bottomLayout, recyclerView,
					headerLayout, iconImage, titleText, dividerView, shareButton, playerControlView,
					moviePlayerView, loadingContainer, playImage, favoriteButton, loadingAnimation,
					infoContainer, tagsContainer, ratingContainer, ratingText, commentContainer,
					likeAnimation, spacerView, textureView, coverImage, durationText);
		}
		// This is reached only through a break, so id is the one whose lookup returned null.
		// getResourceName turns it into its package:type/entry name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
