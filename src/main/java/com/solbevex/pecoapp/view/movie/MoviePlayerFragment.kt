package com.solbevex.pecoapp.view.movie

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.analytics.EventTracker
import app.binding.MoviePlayerFragmentBinding
import app.comment.CommentAdapter2
import app.comment.CommentDialog
import app.core.AdTracker
import app.core.AppStore
import app.events.MoviePlayedEvent
import app.feed.PlayerPresenter
import com.google.android.exoplayer2.Player
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.api.response.EmptyResponse
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.model.MovieComment
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.Date
import java.util.concurrent.TimeUnit
import o4.c_2
import app.core.UserIdentity

class MoviePlayerFragment {

    private class NullableViewAlphaSetter(private val view: View?) : (Float) -> Unit {
        override fun invoke(value: Float) {
            // A null view makes this a no-op.
            view?.alpha = value
        }
    }

    private class ScheduleRefreshTask(private val fragment: MoviePlayerFragment) : () -> Unit {
        override fun invoke() {
            val disposables = fragment.disposables
            // Comments fade out 2 seconds after scheduling; the subscription is kept in
            // disposables.
            Observable.timer(2L, TimeUnit.SECONDS)
                .compose(fragment.bindToLifecycle<Long>())
                .subscribeOnIoObserveOnMain()
                .subscribe { fragment.fadeOutComments() }
                .let { disposables.add(it) }
        }
    }

    private class MovieReadyAction(
        private val fragment: MoviePlayerFragment,
        private val movie: Movie,
    ) : () -> Unit {
        override fun invoke() {
            fragment.setupMuteButton()

            // Resume from the requested start position once, then clear it
            if (fragment.firstStartFrom > 0L) {
                val player = fragment.binding.moviePlayerView.player!!
                val firstStartFrom = fragment.firstStartFrom
                player.seekTo(firstStartFrom)
                fragment.firstStartFrom = 0L
            }

            // The click toggles playback and tracks the new state: pause when playback stops, play
            // when it resumes.
            fragment.binding.playerControlView.findViewById<FrameLayout>(R.id.exo_play_pause).setOnClickListener {
                val player = fragment.player ?: return@setOnClickListener
                player.playWhenReady = !player.playWhenReady
                fragment.shouldPlay = player.playWhenReady
                if (!player.playWhenReady) {
                    EventTracker.trackMoviePause(movie.id)
                } else {
                    EventTracker.trackMoviePlay(movie.id)
                }
            }

            fragment.showTitle()
            fragment.showComments()
            AdTracker.trackMovieView(fragment.getMovieId())
            c_2.c().l(MoviePlayedEvent(fragment.getMovieId()))

            // The play image is hidden 500 ms later; the safe call skips this if the binding has
            // gone by then.
            Handler().postDelayed(
                {
                    fragment.rawBinding?.playImage?.visibility = View.GONE
                },
                500L,
            )

            val settings = AppStore
            settings.recordMovieView()

            // Ad counters are updated only once while the transition flag is set, since it is
            // cleared here.
            if (fragment.isTransitionEnabled) {
                fragment.isTransitionEnabled = false
                val adDeliveryRate = movie.ad_delivery_rate
                // A null delivery rate counts as 0, so the movie goes into the since-last-ad count
                // instead of resetting it.
                if ((adDeliveryRate ?: 0) > 0) {
                    settings.recordAdMovieView(movie.id.toString())
                    settings.resetAdMovieViewCountSinceLastAd()
                } else {
                    settings.incrementAdViewCountSinceLastAd()
                }
            }
        }
    }

    private class FloatAlphaSetter(private val binding: MoviePlayerFragmentBinding) : (Float) -> Unit {
        override fun invoke(alpha: Float) {
            binding.bottomLayout.alpha = alpha
        }
    }

    private object EmptyAction1 : () -> Unit {
        override fun invoke() = Unit
    }

    private object EmptyAction2 : () -> Unit {
        override fun invoke() = Unit
    }

    private class CommentsLoadedCallback(
        private val dialog: CommentDialog,
        private val adapter: CommentAdapter2?,
        private val fragment: MoviePlayerFragment,
    ) : (Array<MovieComment>, Boolean) -> Unit {
        override fun invoke(comments: Array<MovieComment>, closeAfterPosting: Boolean) {
            (dialog.activity as? MovieDetailsActivity)?.setFinishing(false)
            adapter?.updateComments(comments, true)
            // Playback resumes only when closeAfterPosting is true, and shouldPlay is kept in step
            // with the player.
            fragment.player?.playWhenReady = closeAfterPosting
            fragment.shouldPlay = closeAfterPosting
            fragment.onCommentsClosed()
        }
    }

    private class PlayerStateListener(private val fragment: MoviePlayerFragment) : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            if (state == Player.STATE_ENDED) {
                fragment.getPlaybackAction().invoke()
            }

            // An ended event still runs the playback action above but then stops here, since only
            // READY events drive focus and watch time.
            if (state != Player.STATE_READY) {
                return
            }

            // The retry action runs only on the first READY event, because the flag stays set
            // afterwards.
            if (!fragment.isFocused) {
                fragment.isFocused = true
                fragment.getRetryAction().invoke()
            }

            val player = fragment.player!!
            // Track watch time between the start of playback and the next pause
            if (player.getPlayWhenReady()) {
                fragment.watchStartTime = Date()
            } else if (fragment.watchStartTime != null) {
                // Elapsed wall-clock time in seconds, e.g. started at 10.000 s and paused at
                // 12.500 s adds 2.5 to the running total.
                val elapsedSeconds = (Date().time - fragment.watchStartTime!!.time).toDouble() / 1000.0
                fragment.accumulatedWatchSeconds += elapsedSeconds
            }
        }
    }

    private object EmptyAction0 : () -> Unit {
        override fun invoke() = Unit
    }

    private class DurationUpdateAction(private val fragment: MoviePlayerFragment) : () -> Unit {
        override fun invoke() {
            val player = fragment.player
            // Without a player the duration text is left unchanged.
            if (player != null) {
                val duration = player.duration
                val durationView = fragment.binding.playerControlView.findViewById<TextView>(R.id.exo_duration)
                val viewModel = fragment.movieViewModel
                durationView.text = viewModel.formatTime(duration)
            }
        }
    }

    private class FavoriteToggleMapper(private val movie: Movie) :
        (String) -> ObservableSource<EmptyResponse> {
        /**
         * The incoming string is ignored; only the movie id picks the favorite to toggle.
         */
        override fun invoke(request: String): ObservableSource<EmptyResponse> =
            App.get().retrofit.create(UserService::class.java)
                .toggleUserFavorite(UserIdentity.getUserIdObservable(), "movie", movie.id)
    }

    private object EmptyAction3 : () -> Unit {
        override fun invoke() = Unit
    }

    private class ViewAlphaSetter(private val fragment: MoviePlayerFragment) : (Float) -> Unit {
        override fun invoke(value: Float) {
            fragment.binding.durationText?.alpha = value
        }
    }

    private object EmptyResponseConsumer : (EmptyResponse) -> Unit {
        override fun invoke(response: EmptyResponse) = Unit
    }
}
