/*
 * An Epoxy base model for a homepage movie row that plays a muted HLS preview of the movie while
 * the row is on screen. bind registers the model on EventBus and sizes the player from the movie's
 * aspect ratio. Attaching adds scroll and window-focus listeners, and each callback calls
 * startPlayback or pausePlayback depending on visibility and the homeVisible flag, which a sticky
 * TutorialDismissedEvent sets. startPlayback builds or reuses an ExoPlayer, polls its position
 * every 300 ms for play-rate tracking, and stops the preview after five seconds. releaseHolder
 * undoes bind by unregistering from EventBus and releasing the player.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics.EventTracker
import app.core.NavigationBars
import app.events.TutorialDismissedEvent
import app.feed.PlayerPresenter
import app.logging.logDebug
import app.reactions.UserAgentHttpFactory
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity
import com.solbevex.pecoapp.view.movie.MoviePlayerView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.util.concurrent.TimeUnit

// Base model that shares playback logic for homepage movie items.
abstract class AutoplayMovieModel(
  val context: Context,
  val movie: Movie,
  val category: MovieCategory
) : EpoxyModelWithHolder<AutoplayMovieModel.AutoplayHolder>() {

  /**
   * Each key goes to trackClick as the category argument in openMovieDetails; NEW also makes the
   * holder show the new label.
   */
  enum class MovieCategory(val key: String) {
    NEW("movie_top_new"),
    RECOMMENDED("movie_top_recommended"),
    RANKING("movie_top_weekly_ranking"),
    REACTION("movie_top_reacted"),
    FAVORITE("movie_top_favorited")
  }

  /**
   * Holds the 300 ms polling chain from startPlayback; it is disposed before each restart and on
   * pause.
   */
  private var subscription: Disposable? = null
  /**
   * Both listeners are non-null only between attach and detach, and onViewAttachedToWindow uses
   * that to avoid adding them twice.
   */
  private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
  private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null
  /**
   * Playback stays gated off until TutorialDismissedEvent arrives, whatever the scroll position.
   */
  private var homeVisible = false
  /**
   * Starts true so the first visible scroll can start playback; start and pause each return early
   * when the flag already matches, so repeated scroll callbacks don't restart the player.
   */
  private var paused = true
  /**
   * Passed into each trackPlayRate call and replaced by its result, so tracking knows which stage
   * was already reported; it resets when the polling chain is disposed.
   */
  private var trackingState = PlayerPresenter.ProgressStage.NONE
  private val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

  /**
   * Called by PlayerEventLogger whenever the media source starts a load; the default does nothing.
   */
  var onLoadStarted: () -> Unit = {}
    private set

  override fun bind(holder: AutoplayHolder) {
    super.bind(holder)

    // The check means rebinding the same model does not register it a second time.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }

    holder.playerView?.let { playerView ->
      playerView.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
          playerView.viewTreeObserver.removeOnPreDrawListener(this)
          val lp = playerView.layoutParams
          lp.height = (playerView.width * movie.aspectRatio!!).toInt()
          playerView.layoutParams = lp
          return true
        }
      })
    }

    holder.titleView?.text = movie.title
    // Tapping the player opens the details screen from the preview's current position.
    holder.playerView?.let { playerView ->
      playerView.setOnClickListener { view -> openMovieDetails(playerView, view) }
    }
  }

  override fun onViewAttachedToWindow(holder: AutoplayHolder) {
    super.onViewAttachedToWindow(holder)
    if (scrollListener != null || focusListener != null) {
      // Already attached.
      return
    }
    // Both listeners capture this holder, so callbacks act on the views bound at attach time.
    scrollListener = ViewTreeObserver.OnScrollChangedListener { handleScroll(holder) }
    focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus -> handleWindowFocus(holder, hasFocus) }
    holder.playerView?.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
    holder.playerView?.viewTreeObserver?.addOnWindowFocusChangeListener(focusListener)
  }

  override fun onViewDetachedFromWindow(holder: AutoplayHolder) {
    super.onViewDetachedFromWindow(holder)
    // Removing listeners from a ViewTreeObserver that is no longer alive throws, so removal only
    // happens while it is alive. Either way the next attach registers them again.
    if (holder.playerView?.viewTreeObserver?.isAlive == true) {
      holder.playerView?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
      holder.playerView?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
    }
    scrollListener = null
    focusListener = null
  }

  /**
   * Calls super.unbind and then clears the player from the view so the next startPlayback builds a
   * fresh one.
   */
  open fun releaseHolder(holder: AutoplayHolder) {
    super.unbind(holder)
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
    holder.playerView?.player?.release()
    holder.playerView?.player = null
  }

  /**
   * Because the subscription is sticky, a model registered after the tutorial was dismissed still
   * receives the last event. Calling the scroll listener re-checks visibility at once; when
   * detached it is null and nothing happens.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEvent(event: TutorialDismissedEvent) {
    homeVisible = true
    scrollListener?.onScrollChanged()
  }

  /**
   * The row plays only while it is visible and the home screen is unlocked; otherwise it pauses.
   */
  private fun handleScroll(holder: AutoplayHolder) {
    if (isViewVisible(holder.playerView) && homeVisible) {
      startPlayback(holder)
    } else {
      pausePlayback(holder)
    }
  }

  /**
   * Losing window focus pauses playback even when the row is visible.
   */
  private fun handleWindowFocus(holder: AutoplayHolder, hasFocus: Boolean) {
    if (hasFocus && isViewVisible(holder.playerView) && homeVisible) {
      startPlayback(holder)
    } else {
      pausePlayback(holder)
    }
  }

  private fun startPlayback(holder: AutoplayHolder) {
    if (!paused) {
      return
    }
    paused = false
    val playerView = holder.playerView!!
    val thumbnailView = holder.thumbnailView!!
    val badgeView = holder.badgeView!!
    val existingPlayer = playerView.player
    // Reuse keeps buffered data when the row scrolls back into view.
    if (existingPlayer != null) {
      // A player left in STATE_IDLE is released for a newly built and prepared one; a player in
      // any other state is reused.
      if (existingPlayer.playbackState == Player.STATE_IDLE) {
        existingPlayer.release()
        createPlayer(holder)
      }
    } else {
      createPlayer(holder)
    }
    // Setting playWhenReady after the player is created or reused starts playback; the view is
    // shown and the thumbnail and badge are hidden.
    playerView.player?.playWhenReady = true
    playerView.alpha = 1.0f
    thumbnailView.alpha = 0.0f
    badgeView.alpha = 0.0f
    subscription?.dispose()
    // Every 300 ms tick reports progress; the first tick at or past 5000 ms, e.g. 5100 ms, passes
    // the filter and first() ends the chain. That disposes the upstream, so doOnDispose also
    // resets trackingState. paused stays false afterwards, so later scrolls don't restart the
    // preview until a pause runs.
    subscription = Observable.interval(300, TimeUnit.MILLISECONDS).subscribeOnIoObserveOnMain()
      .doOnNext {
        playerView.player?.let { player ->
          val progressSeconds = Math.max(0L, player.currentPosition / 1_000).toDouble()
          trackingState = EventTracker.trackPlayRate(progressSeconds, movie, trackingState, "autoplay")
        }
      }
      .doOnDispose { resetPlaybackState() }
      .filter { (playerView.player?.currentPosition ?: 0L) >= 5_000L }
      .first(0L)
      .subscribe({
        // The preview stops, the player dims to 0.6 and the thumbnail and badge fade back in over
        // 500 ms.
        playerView.player?.playWhenReady = false
        playerView.animate().alpha(0.6f).setDuration(500).start()
        thumbnailView.animate().alpha(1.0f).setDuration(500).start()
        badgeView.animate().alpha(1.0f).setDuration(500).start()
      }, {})
  }

  private fun resetPlaybackState() {
    trackingState = PlayerPresenter.ProgressStage.NONE
  }

  private fun pausePlayback(holder: AutoplayHolder) {
    if (paused) {
      return
    }
    paused = true
    holder.playerView?.player?.playWhenReady = false
    subscription?.dispose()
    // Seeking to the default position makes the next start play the preview from its beginning.
    holder.playerView?.player?.seekToDefaultPosition()
  }

  private fun createPlayer(holder: AutoplayHolder) {
    val playerView = holder.playerView!!
    // The new player is muted and prepared but not playing; startPlayback turns on playWhenReady
    // once the player is attached.
    val newPlayer = ExoPlayer.Builder(context).build()
    setMuted(true, newPlayer)
    newPlayer.playWhenReady = false

    val source = createMediaSource(movie, "")
    newPlayer.setMediaSource(source)
    newPlayer.prepare()
    playerView.player = newPlayer
  }

  private fun setMuted(mute: Boolean, player: ExoPlayer) {
    player.volume = if (mute) 0f else 1f
  }

  /**
   * Records the click under this row's category key, then opens details with the preview position
   * clamped to zero or more.
   */
  private fun openMovieDetails(playerView: MoviePlayerView, view: View) {
    EventTracker.trackClick(
      "movie",
      "movie/${movie.id}",
      category.key,
      0
    )
    val intent = Intent(context, MovieDetailsActivity::class.java)
    intent.putExtra("movieId", movie.id)
    intent.putExtra("firstMovieStartFrom", Math.max(0L, playerView.player?.currentPosition ?: 0L))
    context.startActivity(intent)
  }

  private fun createMediaSource(movie: Movie, url: String): HlsMediaSource {
    val uri = Uri.parse(movie.movieUrl)
    Util.inferContentType(uri)
    val userAgent = App.get().userAgent
    // Signed cookies become one Cookie header of name=value pairs each ending in a semicolon, e.g.
    // a=1 and b=2 give "a=1;b=2;". With no cookies the header is empty.
    val builder = StringBuilder("")
    for (cookie in movie.signedCookies) {
      builder.append(cookie.name).append("=").append(cookie.value).append(";")
    }
    val customHttpHeaders = mutableMapOf("Cookie" to builder.toString())
    val httpFactory = UserAgentHttpFactory(userAgent, bandwidthMeter, customHttpHeaders)
    // The main-looper handler makes PlayerEventLogger callbacks, including onLoadStarted, run on
    // the main thread.
    val mainHandler = Handler(Looper.getMainLooper())
    val dataSourceFactory = DefaultDataSourceFactory(App.get(), bandwidthMeter, httpFactory)
    val factory = HlsMediaSource.Factory(dataSourceFactory)
    val mediaSource = factory.createMediaSource(MediaItem.fromUri(uri))
    mediaSource.addEventListener(mainHandler, PlayerEventLogger())
    return mediaSource
  }

  /**
   * Logs load events for the preview source; onLoadStarted also forwards to the model's callback.
   */
  private inner class PlayerEventLogger : MediaSourceEventListener {
    override fun onLoadCanceled(
      windowIndex: Int,
      mediaPeriodId: MediaSource.MediaPeriodId?,
      loadEventInfo: LoadEventInfo,
      mediaLoadData: MediaLoadData
    ) {
      logDebug("onLoadCanceled")
    }

    override fun onLoadCompleted(
      windowIndex: Int,
      mediaPeriodId: MediaSource.MediaPeriodId?,
      loadEventInfo: LoadEventInfo,
      mediaLoadData: MediaLoadData
    ) {
      logDebug("onLoadCompleted")
    }

    override fun onLoadStarted(
      windowIndex: Int,
      mediaPeriodId: MediaSource.MediaPeriodId?,
      loadEventInfo: LoadEventInfo,
      mediaLoadData: MediaLoadData
    ) {
      onLoadStarted.invoke()
      logDebug("onLoadStarted")
    }

    override fun onLoadError(
      windowIndex: Int,
      mediaPeriodId: MediaSource.MediaPeriodId?,
      loadEventInfo: LoadEventInfo,
      mediaLoadData: MediaLoadData,
      error: IOException,
      wasCanceled: Boolean
    ) {
      logDebug("onLoadError")
    }

    override fun onDownstreamFormatChanged(
      windowIndex: Int,
      mediaPeriodId: MediaSource.MediaPeriodId?,
      mediaLoadData: MediaLoadData
    ) {
      logDebug("onDownstreamFormatChanged")
    }

    override fun onUpstreamDiscarded(
      windowIndex: Int,
      mediaPeriodId: MediaSource.MediaPeriodId,
      mediaLoadData: MediaLoadData
    ) {
      logDebug("onUpstreamDiscarded")
    }
  }

  /**
   * A view counts as visible when it is shown and its on-screen rectangle overlaps the display
   * minus the navigation bar plus 10 px. For a 2400 px display and a 126 px bar, the bottom edge
   * is 2264.
   */
  private fun isViewVisible(v: View?): Boolean {
    if (v == null) return false
    if (!v.isShown) {
      return false
    }
    val viewRect = Rect()
    val visible = v.getGlobalVisibleRect(viewRect)
    val metrics = context.resources.displayMetrics
    val navigationBarHeight: Int = NavigationBars.instance.navigationBarHeight(context) + 10
    val screenRect = Rect(0, 0, metrics.widthPixels, metrics.heightPixels - navigationBarHeight)
    return visible && viewRect.intersect(screenRect)
  }

  inner class AutoplayHolder : EpoxyHolder() {
    var playerView: MoviePlayerView? = null
      private set
    var titleView: TextView? = null
      private set
    var thumbnailView: ImageView? = null
      private set
    var badgeView: TextView? = null
      private set
    private var newLabelView: TextView? = null
    override fun bindView(itemView: View) {
      playerView = itemView.findViewById(R.id.player_view)
      titleView = itemView.findViewById(R.id.movie_title)
      thumbnailView = itemView.findViewById(R.id.thumbnail)
      badgeView = itemView.findViewById(R.id.badge)
      // The badge background must be a GradientDrawable; it gets an orange translucent fill and a
      // 1 px orange stroke, and the cast throws otherwise.
      val background = badgeView?.background as GradientDrawable
      background.setColor(ContextCompat.getColor(context, R.color.orange_alpha_16))
      background.setStroke(1, ContextCompat.getColor(context, R.color.orange))
      newLabelView = itemView.findViewById(R.id.new_label)
      newLabelView?.visibility = if (category == MovieCategory.NEW) View.VISIBLE else View.GONE
    }
  }
}
