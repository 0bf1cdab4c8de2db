/*
 * Drives the side effects of a video player screen. It loads one movie for the current user,
 * counts and logs taps as reactions, ticks every 100 ms to report viewing progress, plays a short
 * sound and picks one-off tutorial tips by playback time. The movie stream fills the shared movie,
 * reaction count and progress stage fields, and the touch and progress streams read them, so most
 * of their tracking does nothing until the movie arrives. getTouchObservable returns null until
 * startTracking is called, and startTracking also rebuilds the progress stream.
 */
package app.feed

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import app.analytics.EventTracker
import app.core.KinesisLogger
import app.core.UserIdentity
import com.google.android.exoplayer2.util.Util
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Movie
import app.base.BaseFragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import it.sephiroth.android.library.tooltip.Tooltip
import java.text.DecimalFormat
import java.util.Formatter
import java.util.Locale

class PlayerPresenter(private val movieId: Int,
                      private val fragment: BaseFragment,
                      private val touchMovie: () -> Observable<MotionEvent>,
                      private val currentMoviePosition: () -> Long,
                      private val startPosition: Long) {

    /**
     * ERROR marks a zero duration, NONE is the starting state before any stage is known, and the
     * last four split playback into quarter ranges.
     */
    enum class ProgressStage {
        ERROR,
        NONE,
        ZERO,
        QUOTER,
        HALF,
        THREE_QUOTER,
        ;

        companion object {
            /**
             * Both arguments must use the same unit. Duration 120 and position 45 give 0.375,
             * which is QUOTER. Exactly 0.5 lands in HALF because lower bounds are inclusive, and
             * any ratio of 0.75 or more, including past the end, falls to THREE_QUOTER.
             */
            fun stageFor(duration: Double, currentPosition: Double): ProgressStage {
                // Without this guard the division gives NaN or infinity, which would fall through
                // to THREE_QUOTER.
                if (duration == 0.0) {
                    return ProgressStage.ERROR
                }
                val currentRate = currentPosition / duration
                return when {
                    currentRate < 0.25 -> ProgressStage.ZERO
                    currentRate >= 0.25 && currentRate < 0.5 -> ProgressStage.QUOTER
                    currentRate >= 0.5 && currentRate < 0.75 -> ProgressStage.HALF
                    else -> ProgressStage.THREE_QUOTER
                }
            }
        }
    }

    /**
     * Stays null until startTracking builds it from touchMovie.
     */
    private var touchObservable: Observable<Unit>? = null
    private var movie: Movie? = null
    /**
     * Seeded from the server's total when the movie loads, then incremented locally on each tap.
     */
    private var currentReactionCount: Int = 0
    private var loading: Boolean = false
    private var loaded: Boolean = false

    private var soundPool: SoundPool? = null
    private var soundId: Int? = null

    /**
     * Each flag lets its tip or the tutorial event fire at most once per presenter.
     */
    private var tutorialShown = false
    private var quarterTipShown = false
    private var seventeenTipShown = false
    private var twentyThreeTipShown = false

    /**
     * These buffers are shared and reused by every formatTime call.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    /**
     * Built once at construction. Its map step writes movie, currentReactionCount and
     * progressStage.
     */
    private val movieObservable = createMovieObservable()

    /**
     * startTracking replaces this field, so subscribers to an earlier instance keep the old
     * stream.
     */
    private var progressObservable = createProgressObservable()

    private var progressTracked = false
    private var progressStage = ProgressStage.NONE

    init {
        initSound(App.get().applicationContext)
    }

    private var message = ""

    // Emits a tick every 100 ms while subscribed and tracks playback progress on each tick.
    private fun createProgressObservable(): Observable<Unit> {
        // Handler() binds to the subscribing thread's Looper, so subscription needs a thread with
        // a Looper. share() lets all subscribers use one polling loop.
        return Observable.create<Unit> { e ->
            val handler = Handler()
            val runnable = object : Runnable {
                override fun run() {
                    // The runnable is re-posted before each emission to keep the loop running.
                    // dispose removes the pending post to stop it.
                    handler.postDelayed(this, 100L)
                    e.onNext(Unit)
                }
            }
            handler.post(runnable)
            e.setDisposable(object : Disposable {
                var disposed = false
                override fun isDisposed() = disposed
                override fun dispose() {
                    handler.removeCallbacks(runnable)
                    this.disposed = true
                }
            })
        }.doOnNext {
            // Negative positions are clamped to 0, then milliseconds are cut to whole seconds, so
            // 3999 ms gives 3.
            val currentPositionSecond = Math.max(0L, currentMoviePosition()) / 1000
            if (currentPositionSecond.toInt() >= 3) {
                if (!progressTracked) {
                    EventTracker.trackVideoView3s(movieId)
                    progressTracked = true
                }
            }
            movie?.let {
                // The returned stage is stored and passed back in on the next tick.
                progressStage = EventTracker.trackPlayRate(currentPositionSecond.toDouble(), it, progressStage)
            }
        }.share()
    }

    fun showTooltip(id: Int, activity: Activity?, anchor: View, text: String, duration: Long = 2500L): Tooltip.TooltipView {
        val params = Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(false, false)
        val builder = Tooltip.Builder(id).anchor(anchor, Tooltip.Gravity.TOP).closePolicy(params, duration).text(text).withArrow(true).withOverlay(false).typeface(null).withStyleId(R.style.TooltipLayoutTutorial)
        return Tooltip.make(activity, builder)
    }

    fun getTouchObservable(): Observable<Unit>? {
        return touchObservable
    }

    fun formatTime(time: Long): String {
        return Util.getStringForTime(formatBuilder, formatter, time)
    }

    fun getMovieObservable(): Observable<Movie> {
        return movieObservable
    }

    fun getProgressObservable(): Observable<Unit> {
        return progressObservable
    }

    fun formatReactionCount(): String {
        // The number is grouped with the default locale's separator, so 1234567 shows as 1,234,567
        // in English.
        return DecimalFormat("#,###,###").format(currentReactionCount)
    }

    fun playSound() {
        soundPool?.let {
            // initSound sets soundId along with soundPool, so the assertion holds while the pool
            // exists. The call plays at 0.15 volume, priority 1, with no loop and at normal rate.
            it.play(soundId!!, 0.15f, 0.15f, 1, 0, 1f)
        }
    }

    fun startTracking() {
        touchObservable = createTouchReactionObservable()
        progressObservable = createProgressObservable()
    }

    fun release() {
        // Clearing the field turns later playSound calls into no-ops.
        soundPool?.release()
        soundPool = null
    }

    /**
     * Fetches the movie again each time the user id emits. Work runs on io, results arrive on
     * main, and the stream is tied to the fragment's lifecycle.
     */
    private fun createMovieObservable() =
            UserIdentity.observeUserId()
                    .flatMap { App.get()
                    .retrofit.create(MovieService::class.java)
                    .movieSingle(movieId)
                    }
                    .compose(fragment.bindToLifecycle())
                    .subscribeOnIoObserveOnMain()
                    .map {
                        if (startPosition > 0) {
                            // A resumed start seeds the stage. Starting at 90000 ms with a
                            // duration of 120 gives 90 / 120 = 0.75, which is THREE_QUOTER.
                            progressStage = ProgressStage.stageFor(duration = it.movie.duration.toDouble(), currentPosition = startPosition.div(1000).toDouble())
                        }

                        currentReactionCount = it.movie.reaction.all
                        movie = it.movie
                        it.movie
                    }
                    .doOnSubscribe { loading = true }
                    .doOnComplete { loading = false; loaded = true }

    private fun createTouchReactionObservable() =
            touchMovie()
                    .filter { event -> event.action == MotionEvent.ACTION_DOWN }
                    .map { }
                    .doOnNext {
                        // The count goes up on every tap, even before the movie loads or when no
                        // reaction is logged.
                        currentReactionCount++
                        movie?.let {
                            // Taps on a public, reactionable movie are logged with their
                            // millisecond position. Otherwise a tutorial movie reports the
                            // tutorial event once.
                            if (it.movieStatus == Movie.Status.PUBLIC && it.isReactionable()) {
                                val currentPositionInMllis = currentMoviePosition()
                                KinesisLogger.logMovieReaction(movieId, currentPositionInMllis.toDouble())
                            } else if (it.isTutorialMovie && !tutorialShown) {
                                EventTracker.trackTutorialReactions()

                                tutorialShown = true
                            }
                        }
                    }

    fun initSound(context: Context) {
        // The guard stops repeat calls from creating a second pool.
        if (soundPool == null) {
            val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()

            soundPool = SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(6)
                    .build()

            // SoundPool loads asynchronously, so playing right away may be silent.
            soundId = soundPool!!.load(context, R.raw.bubble, 1)
        }
    }

    /**
     * Returns at most one step per call, checked in order, or null. Step 1 needs a position from
     * 5.5 up to 5.7 seconds. Steps 2 and 3 match any position whose whole part is 17 or 23, so
     * 17.9 gives step 2.
     */
    fun tutorialStepAt(currentPositionSecond: Double): Int? {
        val movie = movie ?: return null
        if (!movie.isTutorialMovie) {
            return null
        }
        if (!quarterTipShown && currentPositionSecond >= 5.5 && currentPositionSecond < 5.7) {
            quarterTipShown = true
            return 1
        } else if (!seventeenTipShown && currentPositionSecond.toInt() == 17) {
            seventeenTipShown = true
            return 2
        } else if (!twentyThreeTipShown && currentPositionSecond.toInt() == 23) {
            twentyThreeTipShown = true
            return 3
        }
        return null
    }
}
