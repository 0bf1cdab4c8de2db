/*
 * Binds a FrameLayout that hosts a movie player: an action button, a close image button, a
 * MoviePlayerView, a TextureView and a poster image. The one-argument inflate delegates with no
 * parent and no attach. The three-argument inflate builds the movie_player layout and passes the
 * result to bind. bind checks five child ids in order, casting the root itself to serve as
 * containerLayout, and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.view.movie.MoviePlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MoviePlayerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Button actionButton;

  public final ImageButton closeButton;

  /**
   * Not looked up by id; this field holds the root itself.
   */
  public final FrameLayout containerLayout;

  public final MoviePlayerView playerView;

  public final TextureView videoTexture;

  public final ImageView posterImage;

  private MoviePlayerBinding(FrameLayout rootView, Button actionButton, ImageButton closeButton,
      FrameLayout containerLayout, MoviePlayerView playerView, TextureView videoTexture,
      ImageView posterImage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.containerLayout = containerLayout;
    this.playerView = playerView;
    this.videoTexture = videoTexture;
    this.posterImage = posterImage;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static MoviePlayerBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive layout params from. Passing false
    // keeps addView from ever being called on null.
    return inflate(inflater, null, false);
  }

  public static MoviePlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so layout params can come from parent. The manual
    // addView then attaches it when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.movie_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoviePlayerBinding bind(View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A missing actionButton or closeButton still yields
      // NullPointerException. Once both are found, a non-FrameLayout root fails with
      // ClassCastException even if a later child is missing.
      FrameLayout containerLayout = (FrameLayout) rootView;

      // The cast needs the child at moviePlayerView to be a MoviePlayerView or a subclass.
      id = R.id.moviePlayerView;
      MoviePlayerView playerView = (MoviePlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView videoTexture = (TextureView) ViewBindings.findChildViewById(rootView, id);
      if (videoTexture == null) {
        break missingId;
      }

      // Last child check; the binding is built only after it passes.
      id = R.id.posterImage;
      ImageView posterImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      // The root is passed twice: once as the value getRoot() returns and once as containerLayout.
      return new MoviePlayerBinding(containerLayout, actionButton, closeButton,
          containerLayout, playerView, videoTexture, posterImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
