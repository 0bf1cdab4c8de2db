/*
 * Drives MovieDetailsActivity under Robolectric through eight scenarios: paging and closing,
 * playback, reactions, marking, comments, sharing and ad pages. Each scenario is checked against
 * both the screen and what the local server recorded. Every test opens the activity with open or
 * openReady, which build it through its whole start-up and wait until the first player page has a
 * view. The opened controller stays in the static field c for later lifecycle calls. Time moves
 * only through tick, which steps Rx's test scheduler and the main looper together in 50 ms slices,
 * and playUntil repeats tick until a condition holds.
 */
package com.solbevex.pecoapp.view.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.analytics.EventTracker;
import app.binding.FourButtonBarBinding;
import app.binding.FrameTextItemBinding;
import app.comment.CommentTickerAdapter;
import app.core.AppStore;
import app.core.DeepLinkRouter;
import app.core.KinesisLogger;
import app.core.UserIdentity;
import app.feed.PlayerPresenter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.gson.Gson;
import com.solbevex.pecoapp.App;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.ServerRule;
import com.solbevex.pecoapp.api.MovieService;
import com.solbevex.pecoapp.api.request.BasicParameters;
import com.solbevex.pecoapp.model.Movie;
import com.solbevex.pecoapp.model.MovieComment;
import com.solbevex.pecoapp.view.widget.WebViewActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The movie player (jobs M1-M8) as the app opens it, against the replacement server's HLS stream.
 * Robolectric has no audio or video decoders, so ExoPlayer plays the stream's tracks with no renderer
 * enabled: it loads the playlist and segments, reports READY and advances on Robolectric's clock.
 * Rx timers run on a TestScheduler that moves with that clock, so both advance together in tick().
 */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsActivityTest {
    /**
     * Shared by every test because the handler installed before each test hands out this one
     * scheduler; its clock moves only when tick advances it.
     */
    private static final TestScheduler RX = new TestScheduler();
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Reading the port initialises the static SERVER before any test needs it; the value
        // itself is not used.
        ServerRule.SERVER.port();
    }

    @Before
    public void rxOnTheTestClock() {
        // Every Schedulers.computation() lookup, which Rx timers and intervals use by default, now
        // returns RX, so Rx delays wait for tick instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> RX);
    }

    @After
    public void rxOnItsOwnClock() {
        // Passing null removes the handler, so later tests get the normal computation scheduler
        // again.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * Advances both clocks in 50 ms slices so Rx timers and main-looper messages interleave step
     * by step. A length that is not a multiple of 50 rounds up, e.g. tick(75) runs two slices, 100
     * ms. Each slice also sleeps 10 ms of real time so threads outside the looper can make
     * progress, so tick(1100) costs about 220 ms of wall time.
     */
    static void tick(long ms) {
        for (long t = 0; t < ms; t += 50) {
            RX.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Plays on (both clocks advancing) until the condition holds. */
    static void playUntil(Callable<Boolean> condition) {
        // At most 400 rounds of 50 ms, 20 s of simulated playback. The condition is checked before
        // the first tick, so one that already holds costs no time.
        for (int i = 0; i < 400; i++) {
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (Exception e) {
                // A condition that throws fails the test at once rather than being retried.
                throw new AssertionError(e);
            }
            tick(50);
        }
        throw new AssertionError("condition not met while playing");
    }

    static ActivityController<MovieDetailsActivity> c;

    static MovieDetailsActivity open(Intent intent) {
        // setup() runs create, start and resume and makes the window visible; the controller is
        // kept in c so a test can later pause and resume the same activity.
        c = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup();
        // page() returns null until page 0 exists with a view, so wait for that before handing the
        // activity back.
        ServerRule.await(() -> page(c.get(), 0) != null);
        return c.get();
    }

    /** Opens one movie by id as HomeMovieAdapter does, past the swipe guide, playing until READY. */
    MoviePlayerFragment openReady(int movieId) {
        // With the guide off, playback is not held back, unlike m1 where playWhenReady stays false
        // until the guide has come and gone.
        AppStore.Companion.setShouldShowSwipeGuide(false);
        MovieDetailsActivity a = open(new Intent(app, MovieDetailsActivity.class).putExtra("movieId", movieId));
        MoviePlayerFragment page = page(a, 0);
        playUntil(() -> player(page) != null && player(page).getPlaybackState() == Player.STATE_READY);
        return page;
    }

    static MoviePlayerFragment page(MovieDetailsActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Matches on the index argument rather than the pager position, and skips pages that
            // have no view; requireArguments throws for a MoviePlayerFragment created without
            // arguments.
            if (f instanceof MoviePlayerFragment && f.requireArguments().getInt("index") == index && f.getView() != null) {
                return (MoviePlayerFragment) f;
            }
        }
        return null;
    }

    static Player player(Fragment page) {
        // Null until the fragment has attached its player to the control view; requireView throws
        // if the page has no view.
        return ((PlayerControlView) page.requireView().findViewById(R.id.playerControlView)).getPlayer();
    }

    static <T extends View> T view(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    /** The text views on screen (the activity's windows, dialogs included) showing this text. */
    static boolean showing(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    static TextView find(View v, String text) {
        // Depth-first search that needs the whole text to match exactly and the view and all its
        // ancestors to be visible, so hidden copies of a message do not count; the first match in
        // child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10f, y, 0);
        // A touch on the decor view goes through Activity.dispatchTouchEvent so the activity's own
        // touch handling sees it, as the drag-down close needs. Other views get the event
        // directly, at x 10 and the given y in their own coordinates.
        if (v.getContext() instanceof Activity && v == ((Activity) v.getContext()).getWindow().getDecorView()) {
            ((Activity) v.getContext()).dispatchTouchEvent(e);
        } else {
            v.dispatchTouchEvent(e);
        }
    }

    @Test
    public void m1OpenedByLinkPagesTheMoviesWithAdsGuidesAdvancesAndClosesOnADragDown() {
        // Ad conditions are loaded before opening so the pager can place ad pages among the
        // movies.
        App.Companion.get().fetchAdConditions();
        ServerRule.await(() -> App.Companion.get().getAdConditions() != null);
        MovieDetailsActivity a = open(DeepLinkRouter.INSTANCE.buildIntent(app, Uri.parse("https://pets.example/movies/125"), false));
        ViewPager pager = a.findViewById(R.id.screenViewPager);
        // 20 movies from 125 on, and ad pages at 3, 8, 13 and 18 (first ad after 3 views, then every 4)
        assertEquals(24, pager.getAdapter().getCount());
        View guide = a.findViewById(R.id.contentContainer);
        MoviePlayerFragment first = page(a, 0);
        ServerRule.await(() -> player(first) != null);
        // Right after opening, the guide is hidden and the player holds. After 1100 ms the guide
        // shows, and after a further 2400 ms, 3500 ms in all, it hides and playback starts.
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(player(first).getPlayWhenReady());
        tick(1100);
        assertEquals(View.VISIBLE, guide.getVisibility());
        tick(2400);
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(player(first).getPlayWhenReady());
        // Playing on moves the pager by itself to page 1, the next lower id.
        playUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(124, page(a, 1).getMovieId());

        // Pages 0 to 2 hold 125, 124 and 123 and page 3 an ad movie with one of two ids, so page 4
        // continues the movies with 122.
        pager.setCurrentItem(3);
        ServerRule.await(() -> page(a, 3) != null && page(a, 4) != null);
        assertTrue(Arrays.asList(901, 902).contains(page(a, 3).getMovieId()));
        assertEquals(122, page(a, 4).getMovieId());

        View screen = a.getWindow().getDecorView();
        // A press at y 100 followed by eight moves from 120 to 260 in steps of 20 drags 160 px
        // down, which closes the activity.
        touch(screen, MotionEvent.ACTION_DOWN, 100f);
        for (float y = 120f; y <= 260f; y += 20f) touch(screen, MotionEvent.ACTION_MOVE, y);
        assertTrue(a.isFinishing());
    }

    @Test
    public void m2PlaysTheGivenMoviesWithoutAGuideAndClosesOnBack() {
        App.Companion.get().fetchAdConditions();
        ServerRule.await(() -> App.Companion.get().getAdConditions() != null);
        // The movies are fetched first and passed in the intent, so the pager shows exactly those
        // 5 with no ad pages, even though ad conditions are loaded.
        List<Movie> movies = App.Companion.get().getRetrofit().create(MovieService.class)
                .movies(Arrays.asList(102, 103, 104, 105, 106), new BasicParameters()).blockingFirst().getMovies();
        MovieDetailsActivity a = open(new Intent(app, MovieDetailsActivity.class).putExtra("movies", movies.toArray(new Movie[0])));
        ViewPager pager = a.findViewById(R.id.screenViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        MoviePlayerFragment first = page(a, 0);
        playUntil(() -> player(first) != null && player(first).getPlaybackState() == Player.STATE_READY);
        // Unlike an opening by link, a given list starts playing once ready, with the guide kept
        // hidden.
        assertTrue(player(first).getPlayWhenReady());
        assertEquals(View.GONE, a.findViewById(R.id.contentContainer).getVisibility());
        playUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(103, page(a, 1).getMovieId());
        a.findViewById(R.id.backButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void m3PlaysTheSignedStreamShowsTitleTimeAndMuteAndRecordsTheView() {
        MoviePlayerFragment page = openReady(101);
        // The first playlist request the server saw, recorded as its path, the values sent with it
        // and the user agent, separated by tabs.
        String request = ServerRule.SERVER.mediaRequests().stream().filter(r -> r.startsWith("hls/test.m3u8")).findFirst().get();
        assertEquals("hls/test.m3u8\tMedia-Policy=policy-101;Media-Signature=sig-101-red;Media-Key-Pair-Id=LOCALKEY01;\t"
                + App.Companion.get().getUserAgent(), request);
        TextView title = view(page, R.id.valueText);
        assertEquals("Puppy meets the garden hose", title.getText().toString());
        assertEquals(1f, title.getAlpha(), 0f);
        // Opening and playing counts one view and records movie 101 as watched.
        assertEquals(1, AppStore.Companion.getMovieViewCount());
        assertEquals(Arrays.asList(101), AppStore.Companion.getWatchedMovieIds());
        // muted by default; the icon turns sound on
        assertEquals(0f, player(page).getVolume(), 0f);
        view(page, R.id.vol_icon).performClick();
        assertFalse(AppStore.Companion.getMovieMuted());
        assertEquals(1f, player(page).getVolume(), 0f);
        // After 600 ms of playing, the play overlay is hidden.
        tick(600);
        assertEquals(View.GONE, view(page, R.id.playImage).getVisibility());
        // the time shown is what is left of the 3 s stream
        String left = ((TextView) view(page, R.id.exo_duration)).getText().toString();
        // The exact second depends on where playback stood, so either of the two values is
        // accepted.
        assertTrue(left, left.equals("00:02") || left.equals("00:01"));
        // a pause adds the time watched so far, and paused time does not count
        view(page, R.id.exo_play_pause).performClick();
        // Pausing stores the seconds watched so far. The next 3 s while paused fade the title out
        // but leave that figure unchanged.
        double watched = page.getWatchedSeconds();
        assertTrue(watched > 0);
        tick(3000);
        assertEquals(0f, title.getAlpha(), 0f);
        assertEquals(watched, page.getWatchedSeconds(), 0);
        // a seek while paused (buffering, then ready again) adds nothing either
        player(page).seekTo(500);
        tick(1000);
        assertEquals(Player.STATE_READY, player(page).getPlaybackState());
        assertEquals(watched, page.getWatchedSeconds(), 0);
        // a movie without a duration reaches the error stage, which has no rate to track
        Movie still = new Gson().fromJson("{\"id\":7,\"duration\":0}", Movie.class);
        assertEquals(PlayerPresenter.ProgressStage.ERROR,
                EventTracker.Companion.trackPlayRate(1.0, still, PlayerPresenter.ProgressStage.NONE, ""));
    }

    @Test
    public void m4ReactionCountsAnimatesAndRecordsTheReaction() throws Exception {
        MoviePlayerFragment page = openReady(101);
        TextView count = view(page, R.id.ratingText);
        // The count for movie 101 starts at 40, and a press on loadingAnimation raises it to 41
        // without any tick.
        assertEquals("40", count.getText().toString());
        touch(view(page, R.id.loadingAnimation), MotionEvent.ACTION_DOWN, 5f);
        assertEquals("41", count.getText().toString());
        assertTrue(((LottieAnimationView) view(page, R.id.likeAnimation)).isAnimating());
        // tagsContainer holds the burst animation as its first child.
        ViewGroup burst = view(page, R.id.tagsContainer);
        assertTrue(burst.getChildAt(0) instanceof LottieAnimationView);
        // a second tap replaces the running heart, and the burst goes away when it ends
        touch(view(page, R.id.loadingAnimation), MotionEvent.ACTION_DOWN, 5f);
        assertEquals(1, burst.getChildCount());
        playUntil(() -> burst.getVisibility() == View.GONE);
        // KinesisLogger is one per process: its recorder writes where the first App of this JVM had its cache
        Field recorder = KinesisLogger.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        Field file = KinesisRecorder.class.getDeclaredField("records");
        file.setAccessible(true);
        // get(null) reads the recorder from a static field; its records field is a File whose
        // contents are read whole as text.
        String records = new String(Files.readAllBytes(((File) file.get(recorder.get(null))).toPath()));
        // The record holds the stream name followed by a tab, and the movie id in its JSON.
        assertTrue(records, records.contains("prod-peco-movie-reaction\t") && records.contains("\"movie_id\":101"));
    }

    @Test
    public void m5MarkingTogglesTheFavouriteOnTheServerWithANoticeAndASound() throws Exception {
        // Sound is turned on first so the marking sound goes through the presenter's SoundPool.
        AppStore.Companion.setMovieMuted(false);
        MoviePlayerFragment page = openReady(102);
        String user = UserIdentity.Accessor.getUserId();
        view(page, R.id.favoriteButton).performClick();
        // The click posts the favourite; wait until the server's list for this user holds 102.
        ServerRule.await(() -> ServerRule.SERVER.favorites(user).contains(102));
        assertEquals(app.getString(R.string.marked), ((TextView) view(page, R.id.moviePlayerFragmentTitleText)).getText().toString());
        ServerRule.await(() -> showing(page.requireActivity(), app.getString(R.string.done_marking)));
        assertTrue(shadowOf(sounds(page)).wasResourcePlayed(R.raw.bubble));
        c.pause().resume();   // as when back from another app
        // A second click on the same movie removes it again, with its own notice.
        view(page, R.id.favoriteButton).performClick();
        assertTrue(shadowOf(sounds(page)).wasResourcePlayed(R.raw.bubble));
        ServerRule.await(() -> !ServerRule.SERVER.favorites(user).contains(102));
        ServerRule.await(() -> showing(page.requireActivity(), app.getString(R.string.undo_marking)));
    }

    static SoundPool sounds(MoviePlayerFragment page) throws Exception {
        // Reads the fragment's movieViewModel field, a PlayerPresenter, and from it the soundPool
        // field, so the shadow can tell which raw resources were played; both field names must
        // match those classes.
        Field presenter = MoviePlayerFragment.class.getDeclaredField("movieViewModel");
        presenter.setAccessible(true);
        Field pool = PlayerPresenter.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(presenter.get(page));
    }

    @Test
    public void m6CommentSheetReadsPagesPostsAndDeletes() {
        MoviePlayerFragment page = openReady(101);
        RecyclerView ticker = view(page, R.id.moviePlayerFragmentRecyclerView);
        // After 1600 ms the ticker has revealed one comment.
        tick(1600);
        assertEquals(1, ticker.getAdapter().getItemCount());

        view(page, R.id.controlsLayout).performClick();
        // A click on controlsLayout opens the comment sheet as a child fragment tagged comments;
        // its list lives in the sheet's dialog, not the page.
        ServerRule.await(() -> page.getChildFragmentManager().findFragmentByTag("comments") != null);
        DialogFragment sheet = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("comments");
        Dialog dialog = sheet.requireDialog();
        RecyclerView list = dialog.findViewById(R.id.commentList);
        // The first page holds 20 comments.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(0);   // up to the oldest shown: the older page follows
        // The older page adds 6, for 26 in all.
        playUntil(() -> list.getAdapter().getItemCount() == 26);
        String text = "Lovely garden, see https://pets.example/movies/102";
        ((TextView) dialog.findViewById(R.id.commentField)).setText(text);
        dialog.findViewById(R.id.sendButton).performClick();
        // The new comment joins the open list as row 27 and comes first in the server's list for
        // movie 101.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 27);
        assertEquals(text, ServerRule.SERVER.comments(101).get(0).text);
        // The own comment is the last row, position 26; a short tick lays it out so its holder and
        // text layout exist.
        list.scrollToPosition(26);
        tick(100);
        View row = list.findViewHolderForAdapterPosition(26).itemView;
        FrameTextItemBinding mine = FrameTextItemBinding.bind(row);
        assertEquals(text, mine.primaryText.getText().toString());
        // a tap on the link opens that movie
        tapText(mine.primaryText, text.indexOf("https") + 3);
        Intent movie = awaitStarted(page.requireActivity());
        assertEquals(MovieDetailsActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(102, movie.getIntExtra("movieId", 0));
        // The footer asks for confirmation in a dialog tagged confirm, and subtitleText confirms.
        // The comment then leaves both the list and the server, 26 again.
        mine.footer.performClick();
        tick(100);
        DialogFragment confirm = (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("confirm");
        confirm.requireView().findViewById(R.id.subtitleText).performClick();
        ServerRule.await(() -> list.getAdapter().getItemCount() == 26);
        assertEquals(26, ServerRule.SERVER.comments(101).size());

        // closed and opened again, only the open sheet takes the next post
        dialog.findViewById(R.id.backButton).performClick();
        tick(100);
        view(page, R.id.controlsLayout).performClick();
        ServerRule.await(() -> page.getChildFragmentManager().findFragmentByTag("comments") != null);
        Dialog again = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("comments")).requireDialog();
        ((TextView) again.findViewById(R.id.commentField)).setText("Live at rtsp://pets.example/live");
        again.findViewById(R.id.sendButton).performClick();
        RecyclerView againList = again.findViewById(R.id.commentList);
        ServerRule.await(() -> againList.getAdapter().getItemCount() == 27);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog && d.isShowing()));
        // a link of a scheme the router can't take is left alone
        againList.scrollToPosition(26);
        tick(100);
        // Offset 12 falls on the colon inside the link, since the text before rtsp is 8 characters
        // long.
        tapText(FrameTextItemBinding.bind(againList.findViewHolderForAdapterPosition(26).itemView).primaryText, 12);
        tick(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the ticker takes a shorter list than the comments it was revealing
        ((CommentTickerAdapter) ticker.getAdapter()).updateComments(new MovieComment[0], true);
        assertEquals(0, ticker.getAdapter().getItemCount());
    }

    static void tapText(TextView t, int at) {
        // getLayout is null until the text view has been laid out, which is why callers tick after
        // scrolling to the row.
        int line = t.getLayout().getLineForOffset(at);
        // Layout positions are measured from the text area, so the total padding is added to get
        // view coordinates: x at the character's leading edge, y halfway down its line.
        float x = t.getLayout().getPrimaryHorizontal(at) + t.getTotalPaddingLeft();
        float y = (t.getLayout().getLineTop(line) + t.getLayout().getLineBottom(line)) / 2f + t.getTotalPaddingTop();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point with zero times make one tap on whatever link
            // lies there.
            t.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void m7ShareSheetCopiesTheShareLinkAndOpensFacebookLineAndTwitter() {
        MoviePlayerFragment page = openReady(103);
        Activity a = page.requireActivity();
        // twitterButton opens the share sheet as a MaterialDialog whose custom view is a
        // four-button bar.
        a.findViewById(R.id.twitterButton).performClick();
        MaterialDialog sheet = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        FourButtonBarBinding buttons = FourButtonBarBinding.bind(sheet.getCustomView());
        // The first button copies the share link to the clipboard and shows the copy notice.
        buttons.firstButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ServerRule.await(() -> clipboard.getPrimaryClip() != null);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("https://sharelinks.example/"));
        ServerRule.await(() -> showing(a, app.getString(R.string.do_copy_url)));

        // The sheet is opened again, and the other three buttons each start an activity whose data
        // is a share address built around the share link.
        a.findViewById(R.id.twitterButton).performClick();
        buttons = FourButtonBarBinding.bind(((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView());
        buttons.secondButton.performClick();
        // Each awaitStarted takes the next started intent, so the checks must follow the order of
        // the clicks.
        Intent facebook = awaitStarted(a);
        assertTrue(facebook.getDataString(), facebook.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fsharelinks.example%2F"));
        buttons.thirdButton.performClick();
        assertTrue(awaitStarted(a).getDataString().startsWith("https://line.me/R/share?text="));
        buttons.fourthButton.performClick();
        Intent twitter = awaitStarted(a);
        assertTrue(twitter.getDataString(), twitter.getDataString().startsWith("https://twitter.com/intent/tweet?text=") && twitter.getDataString().contains("sharelinks.example"));
    }

    static Intent awaitStarted(Activity a) {
        // A one-element array lets the lambda store the intent it took. getNextStartedActivity
        // removes the intent it returns, so each call sees the next one.
        Intent[] started = new Intent[1];
        ServerRule.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void m8TooltipsArrowsAdButtonAndWhatAnAdMovieRefuses() {
        // Both counters are preset so the comment and marking tooltips appear on this opening,
        // 1100 ms after it, under view ids 101 and 100.
        AppStore.Companion.setCountToCommentTip(1);
        AppStore.Companion.setNumberOfWatchedMovies(1);
        App.Companion.get().fetchAdConditions();
        ServerRule.await(() -> App.Companion.get().getAdConditions() != null);
        AppStore.Companion.setShouldShowSwipeGuide(false);
        MovieDetailsActivity a = open(new Intent(app, MovieDetailsActivity.class).putExtra("movieId", 125));
        MoviePlayerFragment first = page(a, 0);
        tick(1100);
        assertNotNull(a.findViewById(101));   // comment tooltip
        assertNotNull(a.findViewById(100));   // marking tooltip
        playUntil(() -> player(first).getPlaybackState() == Player.STATE_READY);
        // On a movie page the thumbnail hides once the player is ready, and the share button
        // shows.
        assertEquals(View.GONE, view(first, R.id.thumbnailImage).getVisibility());
        assertEquals(View.VISIBLE, view(first, R.id.shareButton).getVisibility());
        ViewPager pager = a.findViewById(R.id.screenViewPager);
        // Steps one page at a time, waiting for each page to be built before moving to it, so the
        // pager ends on page 3, the first ad slot.
        for (int i = 1; i <= 3; i++) {
            int next = i;
            ServerRule.await(() -> page(a, next) != null);
            pager.setCurrentItem(next);
        }
        MoviePlayerFragment ad = page(a, 3);
        playUntil(() -> player(ad) != null && player(ad).getPlaybackState() == Player.STATE_READY);
        // On the ad page the thumbnail stays visible even when ready, and the ad button in the
        // screen title shows.
        assertEquals(View.VISIBLE, view(ad, R.id.thumbnailImage).getVisibility());
        TextView adButton = a.findViewById(R.id.screenTitleView);
        assertEquals(View.VISIBLE, adButton.getVisibility());
        adButton.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // the ad movie takes no reaction, marking, comment or share
        assertEquals(View.GONE, view(ad, R.id.infoContainer).getVisibility());
        view(ad, R.id.favoriteButton).performClick();
        ServerRule.await(() -> showing(a, app.getString(R.string.can_not_marking)));
        view(ad, R.id.controlsLayout).performClick();
        ServerRule.await(() -> showing(a, app.getString(R.string.can_not_comment)));
        a.findViewById(R.id.twitterButton).performClick();
        ServerRule.await(() -> showing(a, app.getString(R.string.can_not_share)));
        // None of the refused actions reached the server: this user has no favourites.
        assertTrue(ServerRule.SERVER.favorites(UserIdentity.Accessor.getUserId()).isEmpty());
    }
}
