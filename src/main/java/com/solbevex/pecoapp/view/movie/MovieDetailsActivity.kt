/*
 * Shows a full-screen, swipeable pager of movie players, fed either by a list passed in the intent
 * or by zipping two network calls when only a movie id is given. MoviePagerAdapter interleaves
 * weighted ad movies into the list at positions computed from the stored view counts, and each
 * page's playback handler advances the pager or closes the screen on the last page. The
 * `finishing` flag, set by finish(), stops touch handling and auto-advance once closing has begun.
 * EventBus subscribers update the ad title and the current movie id, which the back button and the
 * downward swipe use when reporting a close. The stopwatch is started in onResume, paused in
 * onPause and reported in onDestroy.
 */
package com.solbevex.pecoapp.view.movie

import app.dialog.MessageDialogFragment
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.AdService
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.response.AdResponse
import com.solbevex.pecoapp.api.response.MoviesResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.model.Tag
import com.solbevex.pecoapp.view.widget.WebViewActivity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.Pair
import app.ui.BaseActivity
import app.analytics.EventTracker
import app.analytics.AnalyticsEvents
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.events.AdConversionEvent
import app.events.CurrentMovieChangedEvent
import app.events.HintHiddenEvent
import app.core.AppStore
import app.core.Stopwatch
import app.binding.ScreenBinding

class MovieDetailsActivity : BaseActivity() {
    private var binding: ScreenBinding? = null
    /**
     * Non-null view of the binding; it throws if used before onCreate inflates the layout.
     */
    private val binding_ get() = binding!!
    private var firstPreferredMovies = false
    private var latestMovies = false
    private var tag: Tag? = null
    private var toastDialog: MessageDialogFragment? = null
    private var shouldShowPreferredToast = true
    private var fromMovieId = false
    private var gestureDetector: GestureDetectorCompat? = null
    private var finishing = false
    private var currentMovieId: Int? = null
    private val disposables = CompositeDisposable()
    /**
     * Highest page index already reported in preferred mode; -1 so that page 0 counts as new.
     */
    private var lastVideoPosition = -1
    /**
     * Same as lastVideoPosition, but for latest mode.
     */
    private var lastLatestPosition = -1
    private val stopwatch = Stopwatch()
    /**
     * Toolbar height saved when the header is hidden, so it can be restored on show; it stays 0
     * until the first hide.
     */
    private var headerHeight = 0

    fun setFinishing(finishing: Boolean) {
        this.finishing = finishing
    }

    fun getFinishing(): Boolean = finishing

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // After finish() no further gestures or touches reach the views, so a second swipe or tap
        // cannot act on a closing screen.
        if (finishing) return false
        if (ev != null) {
            gestureDetector?.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        super.finish()
        // Set after super.finish() so dispatchTouchEvent and the pager listener ignore anything
        // that arrives during the exit transition.
        finishing = true
        overridePendingTransition(
            R.anim.top_shown,
            R.anim.keep
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        fun enterFullscreen() {
            // The no-title feature has to be requested before any content is added, which is why
            // this runs before super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        enterFullscreen()
        super.onCreate(savedInstanceState)
        binding = ScreenBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        overridePendingTransition(R.anim.bottom_to_top, R.anim.shrink)
        setSupportActionBar(binding_.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        binding_.backButton.setOnClickListener {
            currentMovieId?.run { EventTracker.trackPlayerClosed(this) }
            finish()
        }
        // Each element is cast to Movie, so a non-Movie element throws ClassCastException; a
        // missing extra gives null movies.
        val movieArray = intent?.extras?.getSerializable("movies") as? Array<*>
        val movies = movieArray?.map { it as Movie }
        // These `extras!!` calls throw if the activity is started with no extras at all.
        firstPreferredMovies = intent.extras!!.getBoolean("IsFirstPreferredMovies")
        latestMovies = intent.extras!!.getBoolean("isLatestMovies")
        tag = intent.extras!!.getSerializable("tag") as? Tag
        val firstMovieStartFrom = intent.extras!!.getLong("firstMovieStartFrom")
        // The movie-id path takes precedence over any passed movie list; that list is then
        // ignored.
        if (intent?.hasExtra("movieId") == true) {
            val movieId = intent?.extras?.getInt("movieId")
            fromMovieId = true
            val moviesFrom = App.get().retrofit.create(MovieService::class.java).moviesFrom(movieId!!)
            val adMovies = App.get().retrofit.create(AdService::class.java).adMovies()
            // zip emits only once both the movie list and the ad list have arrived; a null list in
            // either response becomes an empty list before setupPager.
            disposables.add(Observable.zip(moviesFrom, adMovies, BiFunction<MoviesResponse, MoviesResponse, Pair<MoviesResponse, MoviesResponse>>(::Pair)).compose(bindToLifecycle()).subscribeOnIoObserveOnMain().withProgress(this).subscribe(Consumer { (movies, adMovies) ->
                setupPager(movies.movies ?: listOf(), firstMovieStartFrom, adMovies.movies ?: listOf())
            }, ErrorConsumer(this)))
            if (intent?.extras?.getBoolean("fromPushNotification") == true) {
                EventTracker.trackPushNotification("movie", "movie/$movieId")
            }
        } else if (movies?.isNotEmpty() == true) {
            setupPager(movies, firstMovieStartFrom, listOf())
        }
        val scale = resources.displayMetrics.density
        // The density is passed so the swipe threshold is measured in dp rather than pixels.
        gestureDetector = GestureDetectorCompat(
            App.get().applicationContext, SwipeDismissGestureListener(
                scale, this@MovieDetailsActivity
            )
        )
    }

    private fun setupPager(
        movies: List<Movie>,
        firstMovieStartFrom: Long,
        adMovies: List<Movie>
    ) {
        // Reports each page of the preferred or latest list once, the first time it is reached
        fun trackPageView(activity: MovieDetailsActivity, position: Int) {
            with(activity) {
                if (firstPreferredMovies) {
                    if (position > lastVideoPosition) {
                        EventTracker.trackTutorialMovie((position + 1).toString())
                        lastVideoPosition = position
                    }
                } else if (latestMovies && position > lastLatestPosition) {
                    EventTracker.trackLatestMovie((position + 1).toString())
                    lastLatestPosition = position
                }
            }
        }

        // The swipe guide holds back the first page only when it is opened by movie id and the
        // setting still asks for the guide.
        val showSwipeGuide = fromMovieId && AppStore.settings.shouldShowSwipeGuide
        binding_.viewPager.adapter = MoviePagerAdapter(movies, adMovies, showSwipeGuide, firstMovieStartFrom, supportFragmentManager)
        binding_.tabLayout.setupWithViewPager(binding_.viewPager)
        // Tabs are shown only for two or more movies; each tab gets a 3 dp horizontal margin, e.g.
        // 9 px at density 3.0.
        if (movies.size >= 2) {
            val slidingTabStrip = binding_.tabLayout.getChildAt(0) as ViewGroup
            val margin = (3 * resources.displayMetrics.density).toInt()
            for (i in 0..binding_.tabLayout.tabCount) {
                // The safe casts skip any index with no child view or no margin params.
                val tabContainer = slidingTabStrip.getChildAt(i) as? ViewGroup
                val lp = tabContainer?.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.setMargins(margin, 0, margin, 0)
            }
        } else {
            binding_.tabLayout.visibility = View.GONE
        }
        // Keeps one page on each side alive, so neighbouring players are created ahead of a swipe.
        binding_.viewPager.offscreenPageLimit = 1
        (binding_.viewPager.adapter as MoviePagerAdapter).listener = { position, id ->
            if (!finishing) {
                EventTracker.trackMovieFinished(id)

                // Called from a fragment's playback handler: e.g. with 5 pages, position 2 moves
                // to 3, while position 4 closes the screen.
                if (position < binding_.viewPager.adapter!!.count - 1) {
                    binding_.viewPager.setCurrentItem(position + 1, true)
                } else {
                    finish()
                }
            }
        }
        // The page-change listener is added below, so the initial page is recorded here directly.
        trackPageView(this, 0)
        binding_.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                EventTracker.trackSwipe("video")

                trackPageView(this@MovieDetailsActivity, position)
                updateTabVisibility()
                // The preferred-movies toast appears once, the first time the second page is
                // selected.
                if (firstPreferredMovies && position == 1 && shouldShowPreferredToast) {
                    shouldShowPreferredToast = false
                    showToast(getString(R.string.toast_preferred_movies))
                }
            }
        })
    }

    fun animateHeader(show: Boolean) {
        fun applyAnimatedHeight(v: ValueAnimator) {
            val animatedValue = v.animatedValue as Int
            binding_.toolbar.layoutParams.height = animatedValue
        }
        // The current height is captured before hiding so a later show can animate back to it.
        if (!show) headerHeight =
            with(binding_.toolbar) { height }
        val animation =
            AnimationUtils.loadAnimation(
                this,
                if (show) R.anim.top_shown else R.anim.top_hidden
            )
        binding_.tabLayout.startAnimation(animation)
        // Animates the toolbar height over 400 ms, e.g. 0 to headerHeight when showing; the tab
        // layout fades with the matching anim resource.
        val bounds = if (show) arrayOf(0, headerHeight) else arrayOf(headerHeight, 0)
        ValueAnimator.ofInt(bounds[0], bounds[1]).apply {
            addUpdateListener(::applyAnimatedHeight)
            duration = 400
        }.start()
    }

    private fun scheduleHints() {

        fun showHint() {
            with(binding_.contentContainer) {
                visibility = View.VISIBLE
                startAnimation(AnimationUtils.loadAnimation(this@MovieDetailsActivity, R.anim.top_shown))
            }
            // Clearing the flag here makes later onResume calls return early, so the hint shows at
            // most once per setting.
            AppStore.settings.shouldShowSwipeGuide = false
        }

        fun hideHint() {
            with(AnimationUtils.loadAnimation(this, R.anim.top_hidden)) {
                binding_.contentContainer.startAnimation(this)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) = Unit
                    override fun onAnimationStart(animation: Animation?) = Unit
                    // Views are hidden only when the slide-out animation ends, and HintHiddenEvent
                    // is posted after that.
                    override fun onAnimationEnd(animation: Animation?) {
                        binding_.contentContainer.visibility = View.GONE
                        EventBus.getDefault().post(HintHiddenEvent())
                    }
                })
            }
        }
        if (!AppStore.settings.shouldShowSwipeGuide) return
        // The hint appears after 1 s and starts hiding after 3 s; both timers sit in `disposables`
        // so onDestroy cancels them.
        disposables.add(Observable.timer(1, TimeUnit.SECONDS)
            .subscribeOnIoObserveOnMain()
            .subscribe { showHint() })
        disposables.add(Observable.timer(3, TimeUnit.SECONDS)
            .subscribeOnIoObserveOnMain()
            .subscribe { hideHint() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-open toast dialog through its own onDismiss before the activity goes
        // away.
        toastDialog?.dialog?.let { toastDialog?.onDismiss(it) }
        disposables.dispose()
        // The stopwatch is marked and its elapsed value reported, after the pause/start calls made
        // in onPause and onResume.
        stopwatch.mark()
        EventTracker.trackOpenedPlayer(stopwatch.elapsed())
        // The two thresholds are checked independently, so with 50 or more views both events fire.
        if (AppStore.settings.movieViewCount >= 1) {
            AnalyticsEvents.trackMovieViewed()
        }
        if (AppStore.settings.movieViewCount >= 50) {
            AnalyticsEvents.trackMovieViewedBulk()
        }
        AppStore.settings.forceCommentInvisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        this.stopwatch.pause()
        AppStore.settings.setDebugMode(true)
    }

    override fun onResume() {
        super.onResume()
        stopwatch.start()
        // Only the movie-id path gets the swipe hint; the banner and tab state are set only for
        // list-based openings.
        if (fromMovieId)
            scheduleHints()
        else {
            updateBanner()
            updateTabVisibility()
        }
    }

    /**
     * EventBus delivers this on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateAdConversionUI(adConversionEvent: AdConversionEvent) {
        fun openAdLink(adConversionEvent: AdConversionEvent) {
            EventTracker.trackAdButtonClick((adConversionEvent.id))
            startActivity(
                WebViewActivity.createIntent(
                    App.get().applicationContext, adConversionEvent.url!!
                )
                    .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP })
        }

        // The title is shown and made clickable only when both title and url exist; otherwise it
        // is hidden, so a stale link cannot stay visible.
        if (adConversionEvent.title !== null && adConversionEvent.url !== null) {
            binding_.titleView.visibility = View.VISIBLE
            binding_.titleView.text = adConversionEvent.title
            binding_.titleView.setOnClickListener { openAdLink(adConversionEvent) }
        } else {
            binding_.titleView.visibility = View.GONE
        }
    }

    /**
     * Keeps the id of the movie now playing for the close events sent by the back button and swipe
     * dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCurrentMovie(event: CurrentMovieChangedEvent) {
        this.currentMovieId = event.id
    }

    private fun updateBanner() {
        val scale = resources.displayMetrics.density
        // Latest mode wins over preferred mode, and a tag is used only when neither is set; icon
        // sizes are 40, 20 and 16 dp.
        val (avatarId, name, imageSize) = when {
            latestMovies -> Triple(
                R.drawable.ic_sidebar_nav_latest,
                resources.getString(R.string.movie_latest_header_title),
                (40 * scale).toInt()
            )
            firstPreferredMovies -> Triple(
                R.drawable.ic_sidebar_nav_preferred_animals,
                resources.getString(R.string.movie_preferred_animals_header_title),
                (20 * scale).toInt()
            )
            // With no mode and no tag the banner is left as it is.
            tag == null -> return
            else -> Triple(
                R.drawable.ic_sidebar_nav_tag,
                tag!!.name,
                (16 * scale).toInt()
            )
        }
        // A tag with a null name leaves the avatar and name unchanged.
        if (name != null) {
            binding_.avatarView.setImageResource(avatarId)
            binding_.avatarView.layoutParams.also {
                it.width = imageSize
                it.height = imageSize
            }
            binding_.nameView.text = name
        }
    }

    private fun updateTabVisibility() {
        val pos = binding_.viewPager.currentItem
        // In preferred mode, page 0 shows only the name and avatar; later pages swap to the footer
        // and menu.
        if (firstPreferredMovies) {
            if (pos == 0) {
                binding_.footerLayout.visibility = View.GONE
                binding_.menuButton.visibility = View.GONE
                binding_.nameView.visibility = View.VISIBLE
                binding_.avatarView.visibility = View.VISIBLE
            } else {
                binding_.footerLayout.visibility = View.VISIBLE
                binding_.menuButton.visibility = View.VISIBLE
                binding_.nameView.visibility = View.GONE
                binding_.avatarView.visibility = View.GONE
            }
        } else {
            binding_.footerLayout.visibility = View.VISIBLE
            binding_.menuButton.visibility = View.VISIBLE
            binding_.nameView.visibility = View.VISIBLE
            binding_.avatarView.visibility = View.VISIBLE
        }
    }

    private fun showToast(msg: String) {
        // newInstance may return null, in which case nothing is shown and toastDialog becomes
        // null.
        toastDialog = MessageDialogFragment.Factory.newInstance(
            msg,
            3L
        )
            ?.apply {
                show(supportFragmentManager, "toast")
            }
    }

    /**
     * Pages are the movies plus ad slots; ad slots are fixed once at construction from the current
     * ad conditions and stored counts.
     */
    private class MoviePagerAdapter(
        private val movies: List<Movie>,
        private val adMovies: List<Movie>,
        private val firstWaitsForSwipeGuide: Boolean,
        private val firstStartFrom: Long,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {
        private val adPositions = mutableListOf<Int>()
        /**
         * Receives (page position, movie id) when a page's playback handler fires; it is a no-op
         * until setupPager assigns it.
         */
        var listener: (Int, Int) -> Unit = { _, _ -> Unit }

        private fun pickWeightedAd(movies: List<Movie>): Movie? {
            // Keeps only ads still under the per-day limit for that ad and with a positive
            // delivery rate; a missing limit counts as 0, which excludes every ad.
            val sameAdThresholdPassedMovies =
                movies.filter { m: Movie ->
                    (App.get().adConditions?.limit_same_ad_views_per_day
                        ?: 0) >
                            AppStore.settings.getAdMovieViewCount(m.id.toString()) &&
                            (m.ad_delivery_rate ?: 0) > 0
                }
            if (sameAdThresholdPassedMovies.isEmpty()) return null
            val maxVal = sameAdThresholdPassedMovies.sumBy { it.ad_delivery_rate!! }
            // The sum is positive because every kept rate is above 0. Rates 1 and 3 give a sum of
            // 4; ran 0 picks the rate-1 ad, and 1–3 pick the rate-3 ad, so each ad's chance
            // follows its rate.
            val ran = Random().nextInt(maxVal)
            var c = 0
            for (m in sameAdThresholdPassedMovies.sortedWith(compareBy(Movie::ad_delivery_rate))) {
                c += m.ad_delivery_rate!!
                if (c > ran) {
                    return m
                }
            }
            return null
        }

        private fun updateAdPositions(adConditions: AdResponse.AdConditions?) {
            if (adConditions == null) return
            // Slots are made only if at least one ad movie has a positive rate.
            if (adMovies.any { m: Movie -> (m.ad_delivery_rate ?: 0) > 0 }) {
                // The gap before the first slot uses the first-ad requirement if no ad was ever
                // viewed, otherwise the next-ad one, minus movies already viewed; a result of 0 or
                // below becomes 1.
                var nextPosition =
                    (if (AppStore.settings.adMovieViewCountTotal == 0) adConditions.required_views_for_first_ad -
                            AppStore.settings.movieViewCount
                    else adConditions.required_views_for_next_ad -
                            AppStore.settings.movieViewCount).takeIf { it > 0 } ?: 1 // skip first
                // Example: first-ad requirement 5, 2 views, next-ad 2, 8 movies and a daily limit
                // of 3 give slots 3 and 6; 9 is not below 8, so the loop stops. Slots also stop
                // once the daily ad total would be reached.
                while (movies.size > nextPosition &&
                    adConditions.limit_ad_views_per_day > adPositions.size + AppStore.settings.adMovieViewCountTotal
                ) {
                    adPositions += nextPosition
                    nextPosition += adConditions.required_views_for_next_ad + 1
                }
            }
        }

        init {
            updateAdPositions(App.get().adConditions)
        }


        override fun getItem(position: Int): Fragment {
            // Counts the ad slots before this page to map it back into `movies`. With slots [3,
            // 6], page 4 uses movies[3] and page 9 uses movies[7].
            val adOffset = adPositions.filter { it < position }.size
            with(movies[position - adOffset].let {
                val includesAd = adPositions.contains(position)
                if (includesAd) {
                    // When no ad passes the filter, the slot shows the movie at the mapped index
                    // instead.
                    pickWeightedAd(adMovies) ?: it
                } else it
            }) {
                // The first page is told not to move on by itself while the swipe guide is
                // pending.
                val movNext = !(position == 0 && firstWaitsForSwipeGuide)
                return MoviePlayerFragment.newInstance(
                    this,
                    position,
                    count,
                    movNext,
                    if (position == 0) firstStartFrom else 0
                ).apply {
                    setPlaybackHandler {
                        listener(position, this@with.id!!)
                    }
                }
            }

        }

        override fun getCount() = movies.size + adPositions.size
    }

    private inner class SwipeDismissGestureListener(
        private val density: Float,
        private val activity: MovieDetailsActivity
    ) :
        GestureDetector.SimpleOnGestureListener() {
        /**
         * Sum of vertical scroll deltas since the last down event; it grows negative as the finger
         * moves down.
         */
        private var accumulatedScroll = 0f

        override fun onDown(e: MotionEvent): Boolean {
            accumulatedScroll = 0f
            return super.onDown(e)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            accumulatedScroll += distanceY
            // Closes the screen once the finger has moved more than 100 dp downward in one
            // gesture, e.g. 300 px at density 3.0.
            if (accumulatedScroll / density < -100f) {
                currentMovieId?.run {
                    EventTracker.trackPlayerClosed(this)
                }
                with(activity) {
                    finish()
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }
}
