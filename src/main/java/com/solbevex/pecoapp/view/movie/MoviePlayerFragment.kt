/*
 * Shows one movie page inside a multi-page movie screen: it loads the movie through
 * PlayerPresenter, builds an ExoPlayer that streams the movie's HLS URL with the signed cookies
 * sent as a Cookie header, and layers a comment ticker, favorite toggle, share buttons and
 * tutorials over it. setUserVisibleHint drives activateScreen and deactivateScreen, and onResume
 * activates the index 0 page once. activateScreen subscribes to the movie, creates the player and
 * attaches PlayerStateListener. The first READY state marks the page focused and runs retryAction
 * (a MovieReadyAction), which seeks, wires play/pause and fades in the comments. releasePlayer
 * reports the view-through rate and the watched seconds before the player is dropped. Most helpers
 * dereference binding, so they may run only between onCreateView and onDestroyView.
 */
package com.solbevex.pecoapp.view.movie

import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventTracker
import app.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain as subsOnIoObsMain
import com.solbevex.pecoapp.model.Movie
import app.comment.CommentTickerAdapter
import app.comment.CommentDialog
import app.core.AppStore
import app.core.KinesisLogger
import app.core.PlayServicesHelper
import app.core.ShareLauncher
import app.core.CroutonPresenter
import app.core.MovieShareLauncher
import app.core.UserIdentity
import app.binding.MoviePlayerFragmentBinding
import app.dialog.MessageDialogFragment
import app.dialog.ShareDialog
import app.events.AdConversionEvent
import app.events.CurrentMovieChangedEvent
import app.events.CopyUrlEvent
import app.events.FavoriteMoviesChangedEvent
import app.events.HintHiddenEvent
import app.feed.MovieCommentsManager
import app.feed.PlayerPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.repro.android.Repro
import it.sephiroth.android.library.tooltip.Tooltip
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToLong
import app.logging.logDebug
import app.logging.logWarning
import org.json.JSONObject
import com.afollestad.materialdialogs.MaterialDialog
import app.reactions.ReactionButtonAnimator
import app.reactions.UserAgentHttpFactory
import com.jakewharton.rxbinding2.view.RxView
import android.widget.FrameLayout
import app.core.WatchedMovieTracker
import app.events.MoviePlayedEvent
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.api.response.EmptyResponse
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.MovieComment
import io.reactivex.ObservableSource

class MoviePlayerFragment : BaseFragment() {

    companion object {
        /**
         * Stores only the movie id and poster URL, not the Movie, so onCreate must read the same
         * keys and the full movie is loaded again by PlayerPresenter. firstMovieStartFrom is later
         * passed to player.seekTo, so it is a position in milliseconds, and 0 means no seek.
         */
        fun newInstance(movie: Movie, index: Int, numberOfMovies: Int, shouldStart: Boolean, firstMovieStartFrom: Long): MoviePlayerFragment {
            val args = Bundle()
            args.putInt("movieId", movie.id)
            args.putString("moviePosterUrl", movie.posterUrl)
            args.putBoolean("shouldStart", shouldStart)
            args.putInt("index", index)
            args.putInt("numberOfMovies", numberOfMovies)
            args.putLong("firstMovieStartFrom", firstMovieStartFrom)
            val fragment = MoviePlayerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * One meter serves both as the HTTP factory's bandwidth meter and as the data source's
     * transfer listener in createHlsSource, so it sees every byte the stream loads.
     */
    private val bandwidthMeter = DefaultBandwidthMeter.Builder(App.get()).build()
    /**
     * Set only by setPlaybackHandler. observeMovie copies it into playbackAction for each new
     * player.
     */
    private var defaultPlaybackAction: () -> Unit = {}
    /**
     * Invoked by PlayerStateListener when playback reaches STATE_ENDED. It does nothing until
     * setPlaybackHandler or observeMovie assigns it.
     */
    private var playbackAction: () -> Unit = {}
    /**
     * Becomes a MovieReadyAction in observeMovie. PlayerStateListener runs it on the first READY
     * state while the page is not focused.
     */
    private var retryAction: () -> Unit = {}
    /**
     * Becomes a DurationUpdateAction in observeMovie, and MediaLoadLogger runs it at every load
     * start to refresh the duration label.
     */
    private var stopAction: () -> Unit = {}
    /**
     * Set true by PlayerStateListener on the first READY state. It gates the watch report in
     * releasePlayer, resumePlayback in onResume and the comment button tap.
     */
    private var focused = false
    private var visibleToUser = false; private set
    /**
     * Set by deactivateScreen. While it is false on the index 0 page, releasePlayer doubles the
     * reported watch ratio.
     */
    private var wasDeactivated = false
    /**
     * A disposed CompositeDisposable disposes anything added to it at once, so activateScreen
     * swaps in a fresh one after deactivateScreen has disposed this one.
     */
    private var disposables = CompositeDisposable()
    /**
     * Start of the current playing interval, or null while paused. PlayerStateListener closes each
     * interval into accumulatedWatchSeconds, and getWatchedSeconds adds the open interval.
     */
    private var watchStartTime: Date? = null
    private var accumulatedWatchSeconds = 0.0
    private var tooltip: Tooltip.TooltipView? = null
    /**
     * Ensures onResume activates the index 0 page only once.
     */
    private var initialized = false
    private var index = 0
    private var numberOfMovies = 0
    private var firstStartFrom = 0L
    /**
     * Whether playback should run. New players take it as playWhenReady, it is cleared while the
     * comments sheet is open, and releasePlayer resets it to true.
     */
    private var shouldPlay = true

    /**
     * Both presenters are built in onCreate. croutonUtils and shotEffect are assigned only in
     * onResume, so showMessage and the reaction effect need onResume to have run first.
     */
    private lateinit var movieViewModel: PlayerPresenter
    private lateinit var commentsViewModel: MovieCommentsManager
    private lateinit var croutonUtils: CroutonPresenter
    private lateinit var shotEffect: ReactionButtonAnimator

    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that may outlive the view
     * check it instead of using binding!!.
     */
    private var binding: MoviePlayerFragmentBinding? = null
    /**
     * -1 means no id has been read from the arguments yet. hasMovieId checks for it.
     */
    private var movieId = -1
    private var movie: Movie? = null
    private var player: ExoPlayer? = null
    private var commentsSheet: CommentDialog? = null
    private var shareDialog: MaterialDialog? = null
    private var posterUrl = ""
    /**
     * Set true while a share dialog or the comments sheet is open, and false when they close.
     */
    private var isShareOpen = false
    private var tutorialDialog: MessageDialogFragment? = null
    /**
     * Lets MovieReadyAction update the ad view counters only once per fragment instance, even if
     * the player becomes ready again after a reactivation.
     */
    private var isTransitionEnabled = true

    /**
     * Reads the arguments written by newInstance. posterUrl uses !!, so a missing poster string
     * throws here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        movieId = args.getInt("movieId")
        shouldPlay = args.getBoolean("shouldStart")
        posterUrl = args.getString("moviePosterUrl")!!
        index = args.getInt("index")
        numberOfMovies = args.getInt("numberOfMovies")
        firstStartFrom = args.getLong("firstMovieStartFrom")
        // touchMovie dereferences binding, so it must be invoked only while the view
        // exists.
        movieViewModel = PlayerPresenter(
            movieId = movieId,
            fragment = this,
            touchMovie = {
                Observable.mergeArray(
                    RxView.touches(binding!!.loadingAnimation),
                    RxView.touches(binding!!.tagsContainer)
                )
            },
            currentMoviePosition = {
                player?.currentPosition ?: 0L
            },
            startPosition = firstStartFrom
        )
        // Shares movieId and this fragment as owner. Its comment stream is read in loadComments
        // and refreshed in onResume.
        commentsViewModel = MovieCommentsManager(movieId, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container. The fragment manager adds the root view
        // itself.
        binding = MoviePlayerFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    private fun hasMovieId(): Boolean = movieId != -1

    /**
     * Registration lasts only while the fragment is started, so the EventBus handlers below get no
     * events between onStop and the next onStart.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The player view is made square. Its side is the smaller of the screen width and the screen
     * height divided by 1.7. On a 1080x1920 screen, 1920/1.7 gives 1129, so the side is 1080.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val metrics: DisplayMetrics = resources.displayMetrics
        val videoHeight = minOf(metrics.widthPixels, (metrics.heightPixels / 1.7f).toInt())
        val playerViewParams = binding!!.moviePlayerView.layoutParams
        playerViewParams.width = videoHeight
        playerViewParams.height = videoHeight
        binding!!.moviePlayerView.layoutParams = playerViewParams
        // The poster image gets the same size as the player. Its layout params object is changed
        // in place and not set back on the view.
        val mp = binding!!.playImage.layoutParams
        mp.width = binding!!.moviePlayerView.layoutParams.height
        mp.height = binding!!.moviePlayerView.layoutParams.height
        // The poster stays visible until MovieReadyAction hides it 500 ms after the player is
        // first ready.
        Glide.with(App.get()).load(posterUrl).into(binding!!.playImage)
        // Each movie emission refreshes the favorite state, the reaction count and the info panel,
        // and rebinds the share buttons when this page is the visible one.
        movieViewModel.getMovieObservable()
            .subscribe({ loadedMovie ->
                movie = loadedMovie

                bindFavoriteState(loadedMovie)
                val reactionCountText = movieViewModel.formatReactionCount()
                binding!!.ratingText.text = reactionCountText

                if (!loadedMovie.isReactionable()) {
                    binding!!.infoContainer.visibility = View.GONE
                } else {
                    binding!!.infoContainer.visibility = View.VISIBLE
                }
                if (visibleToUser) setupShareButtons()
            }, ErrorConsumer(requireActivity()))
    }

    /**
     * isFav is a local var captured by the click listener. Each tap flips it, so repeated taps
     * alternate between marking and unmarking. The icon, the message, the sound and the event are
     * all applied before the server answers.
     */
    private fun bindFavoriteState(currentMovie: Movie) {
        var isFav = currentMovie.favorite == true
        val iconResId = if (isFav) R.drawable.mylist_btn_play_push else R.drawable.mylist_btn_play
        binding!!.iconImage.setImageResource(iconResId)
        if (isFav) {
            binding!!.titleText.text = resources.getString(R.string.marked)
        } else {
            binding!!.titleText.text = resources.getString(R.string.not_marked)
        }
        binding!!.favoriteButton.visibility = View.VISIBLE
        binding!!.favoriteButton.setOnClickListener {
            if (currentMovie.movieStatus == Movie.Status.PUBLIC && currentMovie.isMarkable()) {
                // The user id emitted by observeUserId is passed into the mapper, but
                // FavoriteToggleMapper reads UserIdentity.getUserId() itself.
                val markingRequest = FavoriteToggleMapper(currentMovie)
                disposables.add(
                    UserIdentity.observeUserId()
                        .flatMap { markingRequest(it) }
                        .subsOnIoObsMain()
                        .subscribe(
                            SuccessConsumer(activity) { },
                            ErrorConsumer(requireActivity())
                        )
                )
                isFav = !isFav

                updateFavoriteButton(isFav, true)
                if (!AppStore.settings.movieMuted)
                    movieViewModel.playSound()
                EventTracker.trackMovieMarking(movieId, isFav)
                // The Movie object is updated in place before FavoriteMoviesChangedEvent goes out,
                // so subscribers that read this instance see the new state.
                currentMovie.favorite = isFav
                EventBus.getDefault().post(FavoriteMoviesChangedEvent())
            } else {
                showMessage(resources.getString(R.string.can_not_marking))
            }
        }
    }

    /**
     * Each emitted movie gets a new ExoPlayer. Its playWhenReady comes from shouldPlay, so a page
     * that should not play yet only prepares and buffers. The subscription is held in disposables,
     * so deactivateScreen cancels it.
     */
    private fun observeMovie() {
        disposables.add(
            movieViewModel.getMovieObservable()
                .subscribe({ loadedMovie ->
                    movie = loadedMovie

                    EventBus.getDefault().post(
                        AdConversionEvent(
                            loadedMovie.adLinkText,
                            loadedMovie.adLinkUrl,
                            loadedMovie.id
                        )
                    )
                    player = ExoPlayer.Builder(requireActivity()).build()
                    // Restores the handler from setPlaybackHandler for this player.
                    playbackAction = defaultPlaybackAction
                    player!!.playWhenReady = shouldPlay
                    binding!!.moviePlayerView.player = player!!
                    binding!!.playerControlView.player = player!!
                    // The ready and load-start actions are assigned before the media source is
                    // set, so the first load callbacks already find them.
                    retryAction = MovieReadyAction(this, loadedMovie)
                    stopAction = DurationUpdateAction(this)
                    EventTracker.trackVideoView(loadedMovie.id)
                    player?.setMediaSource(createHlsSource(loadedMovie, ""))
                    player?.prepare()
                    // The listener is added after prepare, but the READY state comes
                    // asynchronously, so PlayerStateListener still sees it.
                    player?.addListener(PlayerStateListener(this))
                }, ErrorConsumer(requireActivity()))
        )
    }

    /**
     * Uses the same icon and text pairs as bindFavoriteState. showToast adds the done or undo
     * message.
     */
    private fun updateFavoriteButton(isFavorite: Boolean, showToast: Boolean) {
        if (isFavorite) {
            binding!!.iconImage.setImageResource(R.drawable.mylist_btn_play_push)
            binding!!.titleText.text = resources.getString(R.string.marked)
        } else {
            binding!!.iconImage.setImageResource(R.drawable.mylist_btn_play)
            binding!!.titleText.text = resources.getString(R.string.not_marked)
        }
        if (showToast) {
            val msg = if (isFavorite) {
                resources.getString(R.string.done_marking)
            } else {
                resources.getString(R.string.undo_marking)
            }
            showMessage(msg)
        }
    }

    /**
     * Re-attaches the current player to both views. On the visible page it also turns playback on
     * and records that it should play.
     */
    @Subscribe
    fun onEvent(event: HintHiddenEvent) {
        // A page without a player yet (a neighbour page, or a movie still loading) only keeps the
        // request to play when it is the visible page.
        if (player == null) { if (visibleToUser) shouldPlay = true; return }
        binding!!.moviePlayerView.player = player!!
        binding!!.playerControlView.player = player!!
        if (visibleToUser) {
            player?.playWhenReady = true
            shouldPlay = true
        }
    }

    /**
     * Every started page receives this event, so only the visible page shows the message.
     * Otherwise each page in the pager would show its own.
     */
    @Subscribe
    fun onEvent(event: CopyUrlEvent) {
        if (visibleToUser) {
            showMessage(resources.getString(R.string.do_copy_url))
        }
    }

    /**
     * The cookie header joins every signed cookie as name=value followed by a semicolon. The
     * cookies a=1 and b=2 give "a=1;b=2;". With no cookies the header value is empty.
     * overrideExtension is not read.
     */
    private fun createHlsSource(movie: Movie, overrideExtension: String): HlsMediaSource {
        val uri = Uri.parse(movie.movieUrl)

        val userAgent = App.get().userAgent
        var cookieHeader = ""
        for (cookie in movie.signedCookies) {
            cookieHeader += "${cookie.name}=${cookie.value};"
        }
        val httpFactory = UserAgentHttpFactory(
            userAgent,
            bandwidthMeter,
            mutableMapOf("Cookie" to cookieHeader)
        )

        // A main-looper handler makes MediaLoadLogger callbacks run on the main thread, which the
        // view work in setupMuteButton and DurationUpdateAction requires.
        val handler = Handler(Looper.getMainLooper())
        val dataSourceFactory = DefaultDataSource.Factory(App.get(), httpFactory)
        dataSourceFactory.setTransferListener(bandwidthMeter)
        val mediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)
        val mediaItem = MediaItem.fromUri(uri)
        val source = mediaSourceFactory.createMediaSource(mediaItem)
        source.addEventListener(handler, MediaLoadLogger())
        return source
    }

    /**
     * Sets both fields, so the handler applies to the current player at once and to players
     * created later by observeMovie.
     */
    fun setPlaybackHandler(action: () -> Unit) {
        defaultPlaybackAction = action
        playbackAction = action
    }

    /**
     * Mostly logs load events. Each completed load applies the saved mute setting again, and each
     * load start refreshes the duration label through stopAction.
     */
    private inner class MediaLoadLogger : MediaSourceEventListener {
        override fun onDownstreamFormatChanged(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            mediaLoadData: MediaLoadData
        ) {
            logDebug("onDownstreamFormatChanged")
        }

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
            setupMuteButton()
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

        override fun onLoadStarted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            getStopAction().invoke()
            logDebug("onLoadStarted")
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
     * Called from onResume only when the page is focused. The title is shown either way, but
     * playback and comments resume only when shouldPlay is set.
     */
    private fun resumePlayback() {
        showTitleAnimated()
        if (shouldPlay) {
            player?.playWhenReady = true
            fadeInComments()
        }
    }

    /**
     * Does nothing while the user has switched comments off. The alpha runs from its current value
     * to 1 over 400 ms. The animator holds the binding captured here, not the field.
     */
    private fun fadeInComments() {
        if (AppStore.settings.forceCommentInvisible)
            return
        (binding!!.recyclerView.adapter as? CommentTickerAdapter)?.startAutoReveal()
        val currentBinding = binding!!
        FloatAnimator(currentBinding.bottomLayout.alpha, 1f, 400, FloatAlphaSetter(currentBinding))
    }

    /**
     * Can run from onPause or deactivateScreen after the view is gone. The per-frame lambda checks
     * binding again because the view may be destroyed during the 400 ms fade.
     */
    private fun fadeOutComments() {
        if (binding == null)
            return
        (binding!!.recyclerView.adapter as? CommentTickerAdapter)?.stopAutoReveal()
        FloatAnimator(binding!!.bottomLayout.alpha, 0f, 400) { alpha ->
            if (binding != null) binding!!.bottomLayout.alpha = alpha
        }
    }

    /**
     * The title appears at full alpha and fades out after 3 seconds. The timer is tied to both the
     * lifecycle and disposables, so deactivateScreen or the end of the lifecycle cancels the fade.
     */
    private fun showTitleAnimated() {
        binding!!.durationText.text = movie!!.title
        binding!!.durationText.alpha = 1f
        disposables.add(
            Observable.timer(3, TimeUnit.SECONDS)
                .compose<Long>(bindToLifecycle<Long>())
                .subsOnIoObsMain()
                .subscribe {
                    FloatAnimator(binding!!.durationText.alpha, 0f, 400, ViewAlphaSetter(this))
                }
        )
        updateNavigationButtons()
    }

    /**
     * take(1) builds the adapter from the first emission only. Later comment lists reach the
     * adapter through CommentsLoadedCallback. onResume calls this only while the list has no
     * adapter, for example after the view is recreated.
     */
    private fun loadComments() {
        commentsViewModel.getSubject()
            .compose(bindToLifecycle())
            .take(1)
            .subscribe({ triple ->
                val comments = triple.first
                val layoutManager = LinearLayoutManager(context)
                // stackFromEnd anchors the ticker at the bottom, so the newest revealed lines sit
                // at the bottom.
                layoutManager.stackFromEnd = true
                binding!!.recyclerView.layoutManager = layoutManager
                val adapter = CommentTickerAdapter(requireActivity(), layoutManager, binding!!.recyclerView)
                adapter.updateComments(comments)
                // When the ticker reaches its end, ScheduleFadeOutTask hides the comment panel 2
                // seconds later.
                adapter.onScrolledToEnd = ScheduleFadeOutTask(this)
                binding!!.recyclerView.adapter = adapter
                binding!!.controlsLayout.setOnClickListener {
                    if (!focused) return@setOnClickListener
                    EventTracker.trackTapCommentButton(movieId)
                    openComments()
                }
                // Tapping the video flips the saved forceCommentInvisible setting, which
                // fadeInComments also checks. The choice therefore carries over to other pages.
                binding!!.moviePlayerView.setOnClickListener {
                    AppStore.settings.forceCommentInvisible = (
                        !AppStore.settings.forceCommentInvisible
                    )
                    if (AppStore.settings.forceCommentInvisible) {
                        fadeOutComments()
                    } else {
                        fadeInComments()
                    }
                }
            }, ErrorConsumer(requireActivity()))
    }

    /**
     * Applies the saved mute state to the player and wires the volume icon to toggle it. Each call
     * replaces the icon's earlier click listener instead of adding another.
     */
    private fun setupMuteButton() {
        if (binding == null) return
        val muted = AppStore.settings.movieMuted
        setMuted(muted)
        val controlView = binding!!.playerControlView
        val muteButton = controlView.findViewById<ImageView>(R.id.vol_icon)
        muteButton?.setOnClickListener {
            AppStore.settings.movieMuted = !AppStore.settings.movieMuted
            updateMuteIcon()
            setMuted(AppStore.settings.movieMuted)
        }
    }

    private fun updateMuteIcon() {
        if (AppStore.settings.movieMuted) {
            binding!!.playerControlView.findViewById<ImageView>(R.id.vol_icon).setImageResource(R.drawable.vol_off)
        } else {
            binding!!.playerControlView.findViewById<ImageView>(R.id.vol_icon).setImageResource(R.drawable.vol_on)
        }
    }

    /**
     * Volume is 0 when muted and 1 otherwise. It does nothing when no player exists.
     */
    private fun setMuted(muted: Boolean) {
        val volume = if (muted) 0f else 1f
        player?.setVolume(volume)
    }

    /**
     * The buttons are looked up in the activity's view tree, not in this fragment's binding. Each
     * page that activates, or loads a movie while visible, rebinds them to its own movie.
     */
    private fun setupShareButtons() {
        val twitterButton: View? = requireActivity().findViewById(R.id.twitterButton)
        val lineButton: View? = requireActivity().findViewById(R.id.lineButton)
        val context = requireActivity()
        for (v in arrayOf(twitterButton, lineButton)) {
            v?.setOnClickListener {
                // Copies the mutable property into a local so the null check holds for the rest of
                // the listener.
                val movie = movie
                if (movie == null) return@setOnClickListener
                val share = MovieShareLauncher(
                    context,
                    ShareLauncher.ShareType.LINE,
                    movie.urlShare,
                    movie.title,
                    this
                )
                this@MoviePlayerFragment.isShareOpen = true
                // A public, sharable movie pauses playback and the ticker first. Dismissing the
                // dialog sets playback back on whatever the state was before. Any other movie only
                // gets the can-not-share message.
                if (movie.movieStatus == Movie.Status.PUBLIC && !movie.isNotSharable()) {
                    binding!!.playerControlView.player?.playWhenReady = false
                    ((binding!!.recyclerView.adapter as? CommentTickerAdapter))?.stopAutoReveal()
                    if (v == lineButton) {
                        share.share()
                        EventTracker.trackShare("line_direct", "movie", movie.id)
                        Repro.setIntUserProfile("video_sns_share_exp", 1)
                        return@setOnClickListener
                    }
                    // Without Play Services installed, the update dialog replaces the share
                    // dialog, and both go through the same dismiss handling.
                    shareDialog = if (PlayServicesHelper.isPlayServicesInstalled(context)) {
                        ShareDialog.createShareDialog(context, movie, this)
                    } else {
                        PlayServicesHelper.buildUpdateDialog(context)
                    }
                    shareDialog?.setOnDismissListener {
                        this@MoviePlayerFragment.isShareOpen = false
                        binding!!.playerControlView.player?.playWhenReady = true
                        ((binding!!.recyclerView.adapter as? CommentTickerAdapter))?.startAutoReveal()
                    }
                    shareDialog?.show()
                    return@setOnClickListener
                }
                showMessage(resources.getString(R.string.can_not_share))
            }
        }
        // Replaces the listener set on the line button in the loop above.
        lineButton?.setOnClickListener {
            // Shares the movie directly when Play Services is installed. Otherwise it shows the
            // update dialog, and dismissing that dialog restarts playback and the ticker.
            val movie = movie
            if (movie == null) return@setOnClickListener
            val share = MovieShareLauncher(
                context,
                ShareLauncher.ShareType.LINE,
                movie.urlShare,
                movie.title,
                this
            )
            if (movie.movieStatus == Movie.Status.PUBLIC && !movie.isNotSharable()) {
                binding!!.playerControlView.player?.playWhenReady = false
                if (!PlayServicesHelper.isPlayServicesInstalled(context)) {
                    shareDialog = PlayServicesHelper.buildUpdateDialog(context)
                    shareDialog?.setOnDismissListener {
                        binding!!.playerControlView.player?.playWhenReady = true
                        ((binding!!.recyclerView.adapter as? CommentTickerAdapter))?.startAutoReveal()
                    }
                    shareDialog?.show()
                    ((binding!!.recyclerView.adapter as? CommentTickerAdapter))?.stopAutoReveal()
                } else {
                    share.share()
                    EventTracker.trackShare("line", "movie", movie.id)
                    Repro.setIntUserProfile("video_sns_share_exp", 1)
                }
                return@setOnClickListener
            }
            showMessage(resources.getString(R.string.can_not_share))
        }
    }

    /**
     * Kept in tutorialDialog so deactivateScreen can dismiss it when the page stops being visible.
     */
    private fun showTutorialToast(message: String) {
        tutorialDialog = MessageDialogFragment.newInstance(message, 3L)
        tutorialDialog?.show(requireActivity().supportFragmentManager, "tutorial_toast")
    }

    /**
     * thumbnailImage shows only when a page exists before this one (index > 0), and shareButton
     * only when one exists after it (index < numberOfMovies - 1). At index 0 of 3, only
     * shareButton shows, and at index 2 of 3, only thumbnailImage shows. Both start blinking 3
     * seconds later.
     */
    private fun updateNavigationButtons() {
        if (index > 0) {
            binding!!.thumbnailImage.alpha = 1f
            binding!!.thumbnailImage.clearAnimation()
            binding!!.thumbnailImage.visibility = View.VISIBLE
        } else {
            binding!!.thumbnailImage.alpha = 0f
            binding!!.thumbnailImage.visibility = View.GONE
        }

        if (index < numberOfMovies - 1) {
            binding!!.shareButton.alpha = 1f
            binding!!.shareButton.clearAnimation()
            binding!!.shareButton.visibility = View.VISIBLE
        } else {
            binding!!.shareButton.alpha = 0f
            binding!!.shareButton.visibility = View.GONE
        }

        disposables.add(
            Observable.timer(3, TimeUnit.SECONDS)
                .compose<Long>(bindToLifecycle<Long>())
                .subsOnIoObsMain()
                .subscribe {
                    binding!!.thumbnailImage.startAnimation(
                        AnimationUtils.loadAnimation(activity, R.anim.blinking_animation)
                    )
                    binding!!.shareButton.startAnimation(
                        AnimationUtils.loadAnimation(activity, R.anim.blinking_animation)
                    )
                }
        )
    }

    /**
     * A null movie or one that does not allow comments gets a message and no sheet. shouldPlay
     * first stores whether the player was playing, so the sheet knows this through
     * refreshOnDismiss. Playback is then paused while the sheet is open.
     */
    private fun openComments() {
        val movie = movie
        if (!(movie?.isCommentable() ?: false)) {
            showMessage(resources.getString(R.string.can_not_comment))
            return
        }

        val activity = activity as? MovieDetailsActivity
        activity?.setFinishing(true)
        val adapter = binding?.recyclerView?.adapter as? CommentTickerAdapter
        adapter?.stopAutoReveal()

        shouldPlay = player?.playWhenReady ?: true
        // Inside apply, this is the CommentDialog, so CommentsLoadedCallback gets the dialog while
        // the fragment is passed explicitly.
        commentsSheet = CommentDialog().apply {
            refreshOnDismiss = shouldPlay
            positionProvider = { (player?.currentPosition ?: 0L).toDouble() }
            viewModelProvider = { commentsViewModel }
            onDismissListener = CommentsLoadedCallback(this, adapter, this@MoviePlayerFragment)
            arguments = Bundle().apply { putInt("movieId", movieId) }
        }
        player?.playWhenReady = false
        shouldPlay = false
        binding?.loadingAnimation?.pauseAnimation()
        // The layout shrinks only once the sheet is actually shown, in the showOnce callback.
        commentsSheet?.showOnce(childFragmentManager, "comments") {
            isShareOpen = true
            resizeCommentsLayout(true)
        }
    }

    /**
     * Creating an instance starts the animation right away. Callers keep no reference, so the
     * animation cannot be cancelled and runs its full duration.
     */
    private class FloatAnimator(from: Float, to: Float, duration: Long, updateListener: (Float) -> Unit) {
        private val animator: ValueAnimator = ValueAnimator.ofFloat(from, to)
        init {
            animator.addUpdateListener { anim2 -> dispatchAnimatedValue(updateListener, anim2) }
            animator.duration = duration
            animator.start()
        }
        private companion object {
            private fun dispatchAnimatedValue(updateListener: (Float) -> Unit, anim2: ValueAnimator) {
                val v = anim2.animatedValue as Float
                updateListener(v)
            }
        }
    }

    /**
     * Reverses openComments: restarts the loading animation, animates the layout back and resumes
     * the ticker.
     */
    private fun closeComments() {
        isShareOpen = false
        binding!!.loadingAnimation.playAnimation()
        resizeCommentsLayout(false)
        (binding!!.recyclerView.adapter as? CommentTickerAdapter)?.startAutoReveal()
    }

    /**
     * Uses the same base size as onViewCreated. On a 1080 px base, opening animates the player
     * height from 1080 to 540 and closing animates it from 540 back to 1080. Opening fades every
     * listed control to 0. Closing brings the other controls back to 1 but leaves durationText,
     * thumbnailImage and shareButton at their current alpha, since their own timers manage them.
     */
    private fun resizeCommentsLayout(opened: Boolean) {
        val activity = activity
        if (activity is MovieDetailsActivity) {
            activity.animateHeader(!opened)
        }

        val metrics = resources.displayMetrics
        val originalHeight = minOf(metrics.widthPixels, (metrics.heightPixels / 1.7f).toInt())
        val playerHeight = if (opened) originalHeight else originalHeight / 2
        val commentsHeight = if (opened) originalHeight / 2 else originalHeight

        // The local copy lets the animator callbacks keep writing to this binding even if the
        // field is cleared during the 400 ms.
        val binding = binding!!
        ValueAnimator.ofInt(playerHeight, commentsHeight).apply {
            addUpdateListener {
                binding.moviePlayerView.layoutParams?.apply {
                    height = animatedValue as Int
                }
                val adapter = binding.recyclerView.adapter as? CommentTickerAdapter
                adapter?.recyclerView?.scrollToPosition(0)
            }
            duration = 400
            start()
        }

        val uiControls = listOf(binding.durationText, binding.bottomLayout,
            binding.infoContainer, binding.ratingContainer,
                binding.headerLayout, binding.playerControlView,
                binding.thumbnailImage, binding.shareButton)

        val fixedControls = listOf<View?>(binding.durationText, binding.thumbnailImage, binding.shareButton)

        for (ui in uiControls) {
            FloatAnimator(
                ui.alpha, if (fixedControls.contains(ui)) if (opened) 0f else ui.alpha else if (opened) 0f else 1f, 400
            ) { alpha -> ui.alpha = alpha }
        }
        if (opened)
            binding.coverImage?.visibility = View.VISIBLE
        else
            binding.coverImage?.visibility = View.GONE
    }

    /**
     * Both subscriptions skip their work once the movie is unloaded or the view is gone. They live
     * in disposables, so deactivateScreen stops them.
     */
    private fun observeViewModels() {
        movieViewModel.startTracking()
        disposables.add(
            movieViewModel.getTouchObservable()!!
                .subscribe {
                    if (movie != null && view != null) {
                        val b = binding!!
                        b.ratingText.text = movieViewModel.formatReactionCount()
                        b.likeAnimation.progress = 0f
                        b.likeAnimation.playAnimation()
                        shotEffect.playReaction()
                    }
                }
        )
        disposables.add(
            movieViewModel.getProgressObservable()
                .subscribe {
                    if (movie != null && view != null) {
                        // Progress ticks are ignored unless a player exists and is in STATE_READY.
                        val playbackState = player?.playbackState ?: return@subscribe
                        if (playbackState != Player.STATE_READY) return@subscribe

                        // The position in milliseconds becomes seconds for tutorialStepAt, so
                        // 12500 ms gives 12.5. Steps 1 and 2 show the tooltips with ids 200 and
                        // 201, step 3 shows the tutorial toast, and any other value shows nothing.
                        val pos = max(0L, (player?.currentPosition ?: 0L))
                        val duration = pos.toDouble() / 1000
                        when (movieViewModel.tutorialStepAt(duration)) {
                            1 -> {
                                val context = activity
                                val destination = binding!!.spacerView
                                val text = resources.getText(R.string.tutorial_message_01).toString()
                                val newTooltip = movieViewModel.showTooltip(200, context, destination, text)
                                newTooltip.show()
                                this@MoviePlayerFragment.tooltip = newTooltip
                            }
                            2 -> {
                                val context = activity
                                val destination = binding!!.spacerView
                                val text = resources.getText(R.string.tutorial_message_02).toString()
                                val newTooltip = movieViewModel.showTooltip(201, context, destination, text)
                                newTooltip.show()
                                this@MoviePlayerFragment.tooltip = newTooltip
                            }
                            3 -> showTutorialToast(getString(R.string.tutorial_message_03))
                        }
                        // The duration label shows the time left. A 60000 ms movie at position
                        // 12500 ms passes 47500 to formatTime, replacing the total that
                        // DurationUpdateAction wrote.
                        val remainingTime = player!!.duration - player!!.currentPosition
                        val durationTextView = binding?.playerControlView?.findViewById<TextView>(R.id.exo_duration)
                        if (durationTextView != null) durationTextView.text = movieViewModel.formatTime(remainingTime)
                    }
                }
        )
    }

    /**
     * Pager visibility is the only thing that activates or deactivates pages other than index 0. A
     * hint that arrives before the view exists, or before the id is read, is only stored in
     * visibleToUser.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        if (view != null && hasMovieId()) {
            if (isVisibleToUser) {
                activateScreen()
            } else {
                deactivateScreen()
            }
        }
    }

    /**
     * Order matters here: disposables must be usable before observeMovie and observeViewModels add
     * to it. Each activation also counts down the tooltip counters and announces this movie as the
     * current one.
     */
    private fun activateScreen() {
        if (disposables.isDisposed) disposables = CompositeDisposable()
        observeMovie()
        setupShareButtons()
        updateMuteIcon()
        observeViewModels()
        showCommentTooltipIfNeeded()
        showMarkingTooltipIfNeeded()
        EventBus.getDefault().post(CurrentMovieChangedEvent(movieId))
    }

    /**
     * Disposing first cancels a pending player creation. releasePlayer then reports and frees the
     * current player. Marking the page deactivated stops the index 0 doubling in later reports.
     */
    private fun deactivateScreen() {
        disposables.dispose()
        releasePlayer()
        fadeOutComments()
        tooltip?.hide()
        tutorialDialog?.dialog?.let { tutorialDialog?.onDismiss(it) }
        wasDeactivated = true
    }

    /**
     * Runs the same cleanup as deactivateScreen for pages destroyed while active. Releasing again
     * has no effect once player is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        shareDialog?.dismiss()
        disposables.dispose()
        releasePlayer()
    }

    /**
     * Animations are cleared before the binding is dropped. From then on, helpers that check
     * binding skip their view work.
     */
    override fun onDestroyView() {
        binding?.apply {
            root?.clearAnimation()
            bottomLayout?.clearAnimation()
            moviePlayerView?.clearAnimation()
        }
        super.onDestroyView()
        binding = null
    }

    /**
     * Playback stops on pause, but the player is kept. movieViewModel.release frees the sound, and
     * onResume builds it again.
     */
    override fun onPause() {
        super.onPause()
        fadeOutComments()
        player?.playWhenReady = false
        movieViewModel.release()
    }

    override fun onResume() {
        super.onResume()
        // Only the first page activates here. Other pages wait for setUserVisibleHint, and
        // initialized keeps the first page from activating on every resume.
        if (index == 0 && !initialized) {
            initialized = true
            activateScreen()
        }

        val adapter = binding?.recyclerView?.adapter
        if (adapter == null)
            loadComments()
        if (focused)
            resumePlayback()

        val controlView = binding!!.playerControlView
        // In ExoPlayer's control view, a timeout of 0 stops the controls from hiding on their own.
        controlView.showTimeoutMs = 0
        binding!!.loadingAnimation.playAnimation()

        val context = requireActivity()
        val container = binding!!.tagsContainer
        val animView = binding!!.loadingAnimation
        // Rebuilt on every resume against the current views, since the binding may be new after a
        // view recreation.
        shotEffect = ReactionButtonAnimator(context, container, animView)
        // onPause released the sound pool: a new one for the marking sound
        movieViewModel.initSound(App.get().applicationContext)
        val dialog = shareDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }

        // Passes the id of the last loaded comment, or null when no comments are loaded yet.
        val latest = commentsViewModel.comments.lastOrNull()
        commentsViewModel.fetchComments(latest?.id)
        croutonUtils = CroutonPresenter(requireActivity())
    }

    /**
     * Reports only when a player exists and the page was focused, meaning it reached READY at
     * least once. The ratio is doubled for the first page until it has been deactivated: a ratio
     * of 0.5 is logged as 1.0. shouldPlay goes back to true so the next player starts playing.
     */
    private fun releasePlayer() {
        binding?.let { it.playerControlView.findViewById<TextView>(R.id.exo_duration).text = "" }
        if (player != null && focused) {
            var watchRate = getWatchRatio()
            if (index == 0 && !wasDeactivated) {
                watchRate *= 2.toDouble()
            }
            logWarning("view through rate = $watchRate")

            val json = JSONObject()
            json.put("owned_movie_id", movie?.id)
            json.put("view_through_rate", watchRate)
            val kinesisLogger = KinesisLogger
            kinesisLogger.sendLogEvent("movie_view_through_rates", json)
            kinesisLogger.submitRecordsAsync()

            // movie!! requires the movie to be loaded. focused is only set after a player that
            // observeMovie built for a loaded movie becomes ready.
            EventTracker.trackMovieViewTime(movie!!.id, getWatchedSeconds())
        }
        player?.release()
        player = null
        shouldPlay = true
    }

    /**
     * Needs a non-null player. The position is divided by the duration and rounded to two
     * decimals: 12345 ms of 60000 ms is 20.575 hundredths, which rounds to 21 and gives 0.21. An
     * unknown duration gives 0.0.
     */
    fun getWatchRatio(): Double {
        return if (player!!.duration != C.TIME_UNSET) {
            (player!!.currentPosition.toDouble() / player!!.duration * 100.0).roundToLong() / 100.0
        } else 0.0
    }

    /**
     * Adds the still open interval only while playing. With 10.0 seconds stored and playback
     * started 4.5 seconds ago, the result is 14.5.
     */
    fun getWatchedSeconds(): Double {
        if (player!!.playWhenReady && watchStartTime != null) {
            return accumulatedWatchSeconds + (Date().time - watchStartTime!!.time) / 1000.0
        }
        return accumulatedWatchSeconds
    }

    fun setAccumulatedWatchSeconds(seconds: Double) {
        accumulatedWatchSeconds = seconds
    }

    /**
     * The tooltip shows on the activation where the counter is exactly 1. The counter then drops
     * to 0 and stops. A counter of 3 shows nothing on the first two activations and shows the
     * tooltip on the third. The tooltip appears 1 second later, inside map, and the subscription
     * has no error handler.
     */
    private fun showCommentTooltipIfNeeded() {
        val settings = AppStore.settings
        if (settings.countToCommentTip == 1) {
            disposables.add(
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subsOnIoObsMain()
                    .map {
                        val context = activity
                        val destination = binding!!.overlayView
                        val text = resources.getText(R.string.tutorial_comment).toString()
                        val newTooltip = movieViewModel.showTooltip(101, context, destination, text, 3000L)
                        newTooltip.show()
                        this@MoviePlayerFragment.tooltip = newTooltip
                    }
                    .subscribe()
            )
        }
        if (settings.countToCommentTip > 0) {
            settings.countToCommentTip = settings.countToCommentTip - 1
        }
    }

    /**
     * Follows the same counting rule as showCommentTooltipIfNeeded, using numberOfWatchedMovies
     * and anchoring tooltip 100 to the divider view.
     */
    private fun showMarkingTooltipIfNeeded() {
        val settings = AppStore.settings
        if (settings.numberOfWatchedMovies == 1) {
            disposables.add(
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subsOnIoObsMain()
                    .map {
                        val context = activity
                        val destination = binding!!.dividerView
                        val text = resources.getText(R.string.tutorial_like).toString()
                        val newTooltip = movieViewModel.showTooltip(100, context, destination, text, 3000L)
                        newTooltip.show()
                        this@MoviePlayerFragment.tooltip = newTooltip
                        tooltip?.show()
                    }
                    .subscribe()
            )
        }
        if (settings.numberOfWatchedMovies > 0) {
            settings.numberOfWatchedMovies = settings.numberOfWatchedMovies - 1
        }
    }

    /**
     * croutonUtils is assigned in onResume, so this throws if called before the first resume.
     */
    private fun showMessage(message: String) {
        croutonUtils.show(message)
    }

    /**
     * The accessors below let the nested listener classes read and change the fragment's focus and
     * actions.
     */
    fun setFocused(value: Boolean) {
        focused = value
    }

    fun getMovieId(): Int = movieId

    fun isFocused(): Boolean = focused

    fun getRetryAction(): () -> Unit = retryAction

    fun getPlaybackAction(): () -> Unit = playbackAction

    fun getStopAction(): () -> Unit = stopAction


    /**
     * Sets alpha on a view that may be null, and does nothing when it is null.
     */
    private class NullableViewAlphaSetter(private val view: View?) : (Float) -> Unit {
        override fun invoke(value: Float) {
            view?.alpha = value
        }
    }

    /**
     * Runs when the comment ticker reaches its end. It fades the comments out 2 seconds later. The
     * timer goes into the disposables set that is current at that moment, and it is also tied to
     * the lifecycle.
     */
    private class ScheduleFadeOutTask(private val fragment: MoviePlayerFragment) : () -> Unit {
        override fun invoke() {
            val disposables = fragment.disposables
            Observable.timer(2L, TimeUnit.SECONDS)
                .compose(fragment.bindToLifecycle<Long>())
                .subscribeOnIoObserveOnMain()
                .subscribe { fragment.fadeOutComments() }
                .let { disposables.add(it) }
        }
    }

    /**
     * Runs when a player first becomes READY while the page is unfocused. It applies the mute
     * state, seeks to the requested start once, wires play/pause and tracking, shows the title and
     * comments, and hides the poster after 500 ms.
     */
    private class MovieReadyAction(
        private val fragment: MoviePlayerFragment,
        private val movie: Movie,
    ) : () -> Unit {
        override fun invoke() {
            fragment.setupMuteButton()

            // Resume from the requested start position once, then clear it
            if (fragment.firstStartFrom > 0L) {
                // Takes the player from the view, which is the same player that observeMovie
                // attached.
                val player = fragment.binding!!.moviePlayerView.player!!
                val firstStartFrom = fragment.firstStartFrom
                player.seekTo(firstStartFrom)
                fragment.firstStartFrom = 0L
            }

            // The custom play/pause button toggles playWhenReady and copies the result into
            // shouldPlay, so resume and release logic follow the user's choice.
            fragment.binding!!.playerControlView.findViewById<FrameLayout>(R.id.exo_play_pause).setOnClickListener {
                val player = fragment.player ?: return@setOnClickListener
                player.playWhenReady = !player.playWhenReady
                fragment.shouldPlay = player.playWhenReady
                if (!player.playWhenReady) {
                    EventTracker.trackMoviePause(movie.id)
                } else {
                    EventTracker.trackMovieRestart(movie.id)
                }
            }

            fragment.showTitleAnimated()
            fragment.fadeInComments()
            WatchedMovieTracker.trackMovieView(fragment.getMovieId())
            EventBus.getDefault().post(MoviePlayedEvent(fragment.getMovieId()))

            // Handler() uses the looper of the calling thread. That is the main thread here,
            // because player listener callbacks run on it.
            Handler().postDelayed(
                {
                    fragment.binding?.playImage?.visibility = View.GONE
                },
                500L,
            )

            val settings = AppStore
            settings.recordMovieView()

            // A movie with a positive ad_delivery_rate records an ad view and resets the count
            // since the last ad. A null or zero rate increments that count instead.
            if (fragment.isTransitionEnabled) {
                fragment.isTransitionEnabled = false
                val adDeliveryRate = movie.ad_delivery_rate
                if ((adDeliveryRate ?: 0) > 0) {
                    settings.recordAdMovieView(movie.id.toString())
                    settings.resetAdMovieViewCountSinceLastAd()
                } else {
                    settings.incrementAdViewCountSinceLastAd()
                }
            }
        }
    }

    /**
     * Writes the comment panel alpha to the binding captured when the fade started.
     */
    private class FloatAlphaSetter(private val binding: MoviePlayerFragmentBinding) : (Float) -> Unit {
        override fun invoke(alpha: Float) {
            binding.bottomLayout.alpha = alpha
        }
    }

    /**
     * Does nothing when invoked.
     */
    private object EmptyAction1 : () -> Unit {
        override fun invoke() = Unit
    }

    private object EmptyAction2 : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * Runs when the comment sheet closes with the current comment list. Playback resumes only when
     * closeAfterPosting is true, and shouldPlay is set to the same value before the layout is
     * restored.
     */
    private class CommentsLoadedCallback(
        private val dialog: CommentDialog,
        private val adapter: CommentTickerAdapter?,
        private val fragment: MoviePlayerFragment,
    ) : (Array<MovieComment>, Boolean) -> Unit {
        override fun invoke(comments: Array<MovieComment>, closeAfterPosting: Boolean) {
            (dialog.activity as? MovieDetailsActivity)?.setFinishing(false)
            adapter?.updateComments(comments, true)
            fragment.player?.playWhenReady = closeAfterPosting
            fragment.shouldPlay = closeAfterPosting
            fragment.closeComments()
        }
    }

    /**
     * Only STATE_ENDED and STATE_READY matter. Ending runs the playback handler. READY focuses the
     * page on its first occurrence and then opens or closes a watch interval from playWhenReady.
     */
    private class PlayerStateListener(private val fragment: MoviePlayerFragment) : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
            if (state == Player.STATE_ENDED) {
                fragment.getPlaybackAction().invoke()
            }

            if (state != Player.STATE_READY) {
                return
            }

            if (!fragment.isFocused()) {
                fragment.setFocused(true)
                fragment.getRetryAction().invoke()
            }

            // Assumes the fragment still holds the player this listener belongs to, since it is
            // taken with !!.
            val player = fragment.player!!
            // Track watch time between the start of playback and the next pause
            if (player.getPlayWhenReady()) {
                // A paused interval of 8.2 seconds adds 8.2 to accumulatedWatchSeconds.
                fragment.watchStartTime = Date()
            } else if (fragment.watchStartTime != null) {
                val elapsedSeconds = (Date().time - fragment.watchStartTime!!.time).toDouble() / 1000.0
                fragment.accumulatedWatchSeconds += elapsedSeconds
                // Counted once: a later READY while still paused (after a seek) adds nothing.
                fragment.watchStartTime = null
            }
        }
    }

    private object EmptyAction0 : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * Writes the player's total duration, formatted by the presenter, into the control view's
     * duration label. The progress subscription in observeViewModels later replaces it with the
     * remaining time.
     */
    private class DurationUpdateAction(private val fragment: MoviePlayerFragment) : () -> Unit {
        override fun invoke() {
            val player = fragment.player
            if (player != null) {
                val duration = player.duration
                val durationView = fragment.binding!!.playerControlView.findViewById<TextView>(R.id.exo_duration)
                val viewModel = fragment.movieViewModel
                durationView.text = viewModel.formatTime(duration)
            }
        }
    }

    /**
     * Ignores its argument and calls toggleUserFavorite through a new UserService from the app's
     * Retrofit instance, passing the current user id, "movie" and the movie id.
     */
    private class FavoriteToggleMapper(private val movie: Movie) :
        (String) -> ObservableSource<EmptyResponse> {
        override fun invoke(request: String): ObservableSource<EmptyResponse> =
            App.get().retrofit.create(UserService::class.java)
                .toggleUserFavorite(UserIdentity.getUserId(), "movie", movie.id)
    }

    private object EmptyAction3 : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * Reads fragment.binding on every frame, so a fade that outlives the view does nothing.
     */
    private class ViewAlphaSetter(private val fragment: MoviePlayerFragment) : (Float) -> Unit {
        override fun invoke(value: Float) {
            fragment.binding?.durationText?.alpha = value
        }
    }

    /**
     * Accepts a response and does nothing with it.
     */
    private object EmptyResponseConsumer : (EmptyResponse) -> Unit {
        override fun invoke(response: EmptyResponse) = Unit
    }
}
