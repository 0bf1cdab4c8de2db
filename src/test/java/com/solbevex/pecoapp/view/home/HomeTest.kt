/*
 * Robolectric tests that launch HomeActivity through setup() and check each home tab: labels,
 * tint, analytics logging, exit on a second back press and the notification-permission follow-up;
 * the looping movie pager, the top page and its refresh, the paged latest list, the reacted-movies
 * screen, the article and comic lists, the insurance and hospital web tabs, and the milestone and
 * review dialogs. Expected values are fetched from the same server through the app's own Retrofit,
 * so the checks follow the server's data rather than fixed strings. The local helpers find, texts,
 * rows and row walk the view tree and scroll lists, idling the main looper after each scroll so
 * rows get bound. started and screen drain the queue of started intents, so each call sees only
 * intents started since the last one.
 */
package com.solbevex.pecoapp.view.home

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.analytics.care.HospitalContentFragment
import app.analytics.web.PetCardWebViewFragment
import app.binding.MoviePlayerBinding
import app.core.AppStore
import app.core.DeepLinkRouter
import app.core.UserIdentity
import app.home.HospitalFragment
import app.home.InsuranceFragment
import app.ui.video.VideoDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.google.android.exoplayer2.Player
import com.google.android.material.tabs.TabLayout
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.HomeActivity
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.ServerRule
import com.solbevex.pecoapp.api.CategoriesService
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.TagService
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Category
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.view.article.ArticleActivity
import com.solbevex.pecoapp.view.article.SeriesArticlesActivity
import com.solbevex.pecoapp.view.Screens.assertApart
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity
import com.solbevex.pecoapp.view.option.OptionActivity
import com.solbevex.pecoapp.view.search.SearchActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import review.ReviewDialog

/** Home screen jobs (H1, H4-H8, H10, H11): HomeActivity as the launcher starts it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Touches the shared server once before any test, ahead of the first launch's
            // requests.
            ServerRule.SERVER.port()
        }
    }

    /**
     * Used to add reactions to the server's data on behalf of the test user.
     */
    private val server = ServerRule.SERVER
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Builds services from the app's own Retrofit, so test reads go to the same server with the
     * same settings as the screens.
     */
    private inline fun <reified T> api(): T = app.retrofit.create(T::class.java)

    @Before
    fun freshProcess() {
        // Each test starts with the insurance tutorial flag off, so the outcome does not depend on
        // which test ran first.
        AppStore.shouldShowInsuranceTutorial = false
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible.
     */
    private fun launchHome() = Robolectric.buildActivity(HomeActivity::class.java).setup()

    /**
     * Throws NoSuchElementException if no fragment of type T is attached.
     */
    private inline fun <reified T : Fragment> HomeActivity.tab(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * Depth-first and pre-order, counting the view itself. It returns the first match, or null if
     * there is none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. Empty strings are dropped. Leaves that
     * are not TextViews add nothing, although a Button still counts because it is a TextView.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What each row of the list shows, scrolling to it as a user would. */
    private fun rows(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map { position ->
        list.scrollToPosition(position)
        // Idling lets the list lay out the row it just scrolled to. A row that still has no holder
        // reads as "".
        idle()
        list.findViewHolderForAdapterPosition(position)?.itemView?.let { texts(it).joinToString(" ") } ?: ""
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        // Unlike rows, this fails with a NullPointerException if the row is not bound after the
        // scroll.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The page a child pager shows (its adapters set the user-visible hint). */
    private fun page(host: Fragment): Fragment = host.childFragmentManager.fragments.first { it.userVisibleHint && it.view != null }

    /**
     * Fails if the host's view tree has no ViewPager.
     */
    private fun pager(host: Fragment) = find(host.requireView(), ViewPager::class.java)!!

    /**
     * Returns the first RecyclerView in the fragment's view, found depth-first.
     */
    private fun list(fragment: Fragment) = find(fragment.requireView(), RecyclerView::class.java)!!

    /** Pulls the list down: the refresh spinner shows and the layout's listener runs. */
    private fun pullToRefresh(fragment: Fragment): SwipeRefreshLayout {
        val layout = find(fragment.requireView(), SwipeRefreshLayout::class.java)!!
        // Setting isRefreshing only shows the spinner and never calls the listener. The listener
        // is therefore read from the private mListener field by reflection and called directly, as
        // a real pull would do.
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        return layout
    }

    /** Screens the activity started, the notification permission request (no component) aside. */
    private fun started(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /**
     * This drains the whole queue and keeps the first intent that names a component. It throws if
     * there is none, and any intents after that one are dropped too.
     */
    private fun screen(activity: Activity) = started(activity).first { it.component != null }

    /**
     * single() fails unless the content root has exactly one TabLayout among its direct children.
     */
    private fun tabs(home: HomeActivity) = home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).let { root ->
        (0 until (root as ViewGroup).childCount).map { root.getChildAt(it) }.filterIsInstance<TabLayout>().single()
    }

    /** As ServerRule.await, with more time: the first player in a run loads all of ExoPlayer's classes. */
    private fun awaitDialog(activity: HomeActivity, tag: String) {
        // The dialog counts as shown once its fragment, found by tag, is resumed.
        val shown = { activity.supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        // The first two timeouts are swallowed and the third is allowed to fail, which gives about
        // three times await's usual wait.
        repeat(2) { try { return ServerRule.await(shown) } catch (slow: AssertionError) { } }
        ServerRule.await(shown)
    }

    @Test
    fun homeHasFiveTintedTrackedTabsAndBackTwiceExits() {
        val home = launchHome().get()
        val tabs = tabs(home)
        fun label(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_label)
        assertEquals(
            listOf(R.string.tutorial_insurance_intro, R.string.tab_menu_video, R.string.tab_menu_history,
                R.string.tab_menu_insurance, R.string.tab_menu_pecous).map(home::getString),
            (0..4).map { label(it).text.toString() })
        val active = ContextCompat.getColor(home, R.color.tab_active)
        val inactive = ContextCompat.getColor(home, R.color.tab_inactive)
        // Only the selected tab (tab 0 at launch) gets the active colour.
        assertEquals(listOf(active, inactive, inactive, inactive, inactive), (0..4).map { label(it).currentTextColor })
        assertTrue(home.tab<MovieHomeFragment>().isResumed)

        // Clearing the log first means the check below only sees entries from this tab switch.
        ShadowLog.clear()
        tabs.getTabAt(2)!!.view.performClick()
        idle()
        assertEquals(2, find(home.window.decorView, ViewPager::class.java)!!.currentItem)
        assertEquals(listOf(inactive, inactive, active, inactive, inactive), (0..4).map { label(it).currentTextColor })
        // Switching to tab 2 logs the display_history_tab event under the "Repro" tag.
        assertTrue(ShadowLog.getLogsForTag("Repro").any { it.msg.contains("display_history_tab") })

        // A back press is a key-down followed by a key-up, both sent through dispatchKeyEvent.
        fun back() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { home.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        // The system's back handling (which leaves the app) is reached only by the second press.
        var left = false
        // This callback marks the back press that reaches the dispatcher, which would otherwise
        // leave the app.
        home.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { left = true }
        })
        // The 2 s re-arm timer runs on a test clock, so a slow machine can't re-arm it between the presses.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        try {
            back()
            idle()
            // The first press shows the "toast" fragment instead of leaving.
            assertTrue(home.supportFragmentManager.findFragmentByTag("toast")!!.isAdded)
            assertFalse(left)
            back()
            assertTrue(left)
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        // The first launch asked for the notification permission; once refused, a launch opens the app's settings.
        assertTrue(started(launchHome().get()).any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
    }

    @Test
    fun movieHomeLoopsItsTabsAroundTheTopPageAndOpensSearchAndOptions() {
        val home = launchHome().get()
        val movieHome = home.tab<MovieHomeFragment>()
        val pager = pager(movieHome)
        val start = pager.currentItem
        val titles = listOf(R.string.menu_movie_recommend, R.string.menu_movie_new, R.string.menu_movie_top,
            R.string.menu_movie_weekly_ranking).map(home::getString)
        // The pager repeats the four titles. Reading from start-2 to start+5 spells them twice,
        // which puts the top page at start: start-1 is new arrivals and start+1 is the weekly
        // ranking.
        assertEquals(titles + titles, (start - 2..start + 5).map { pager.adapter!!.getPageTitle(it).toString() })
        // At least four pages on each side of start leave room to loop in either direction.
        assertTrue(start >= 4 && pager.adapter!!.count - start > 4)
        assertTrue(page(movieHome) is MovieTopFragment)

        pager.setCurrentItem(start + 1, false)
        // One page right of the top page is the weekly ranking, named by its titleKey argument.
        assertEquals(titles[3], (page(movieHome).arguments!!.getString("titleKey")))

        movieHome.requireView().findViewById<View>(R.id.search).performClick()
        val search = screen(home)
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // Search opens already set to movie search through the typeKey extra.
        assertEquals(SearchActivity.SearchType.MOVIE.code, search.extras!!.get("typeKey"))
        movieHome.requireView().findViewById<View>(R.id.options).performClick()
        assertEquals(OptionActivity::class.java.name, screen(home).component!!.className)
    }

    @Test
    fun topPageShowsTheServersSectionsRefreshesAndItsMoreButtonOpensTheList() {
        val home = launchHome().get()
        val movieHome = home.tab<MovieHomeFragment>()
        val top = page(movieHome) as MovieTopFragment
        val list = list(top)
        // More than 20 rows means the server's sections have been filled in.
        ServerRule.await { (list.adapter?.itemCount ?: 0) > 20 }

        // Expected data read straight from the server: the 13 newest movies, the weekly top 10 and
        // the top tags.
        val newest = api<MovieService>().moviesFrom(limit = 13).blockingFirst().movies!!
        val ranking = api<MovieService>().moviesRanking("weekly", count = 10).blockingFirst().movies!!
        val tags = api<TagService>().tagsForTop().blockingFirst().tags
        val shown = rows(list)
        assertTrue(shown.any { tags[0].name in it })
        // Onboarding done: the newest movie is the featured autoplay, right after the tag strip.
        assertTrue(newest[0].title in shown[shown.indexOfFirst { row -> tags[0].name in row } + 1])
        // Ranking rows start right after the ranking heading. Row i must contain the title and i+1
        // as a separate word. For example, the third row must hold "3" on its own, so a "13"
        // elsewhere would not match.
        val rankingStart = shown.indexOfFirst { home.getString(R.string.menu_movie_weekly_ranking) in it } + 1
        ranking.forEachIndexed { i, movie -> assertTrue(shown[rankingStart + i].let { movie.title in it && "${i + 1}" in it.split(" ") }) }
        // No reactions yet, so the top page shows its no-reaction message.
        assertTrue(home.getString(R.string.top_no_reaction_message) in shown)

        val refresh = pullToRefresh(top)
        // The spinner stops once the refresh listener's load has finished.
        ServerRule.await { !refresh.isRefreshing }
        assertTrue(rows(list).any { newest[0].title in it })

        // The first "more" button is the new arrivals' one: the movie home moves to the latest list.
        val models = (list.adapter as EpoxyControllerAdapter).copyOfModels
        val start = pager(movieHome).currentItem
        row(list, models.indexOfFirst { it is TopMoreButtonModel }).findViewById<View>(R.id.container).performClick()
        idle()
        // The new-arrivals list is the page just left of the top page.
        assertEquals(start - 1, pager(movieHome).currentItem)

        // A refresh that ends after the top page was left (its view gone) shows no error.
        pager(movieHome).currentItem = start
        pullToRefresh(top)
        // Jumping to page 2, far from the top page, destroys the top fragment's view while its
        // refresh is still running.
        pager(movieHome).setCurrentItem(2, false)
        assertNull(top.view)
        // A real-time wait gives the refresh time to finish before idle runs the callbacks it
        // posted.
        Thread.sleep(1500)
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it is MaterialDialog && it.isShowing })
    }

    @Test
    fun latestListPagesRefreshesAndATapOpensThePlayer() {
        val home = launchHome().get()
        val movieHome = home.tab<MovieHomeFragment>()
        // One page left of the start page is the latest list.
        pager(movieHome).setCurrentItem(pager(movieHome).currentItem - 1, false)
        val latest = page(movieHome) as MoviesFragment
        val list = list(latest)
        val firstPage = api<MovieService>().movies(page = 1).blockingFirst().movies!!
        val secondPage = api<MovieService>().movies(page = 2).blockingFirst().movies!!
        // Only the first page loads until the user reaches its last row, which loads page 2. A
        // refresh drops back to just the first page.
        ServerRule.await { list.adapter?.itemCount == firstPage.size }
        assertTrue(firstPage[0].title in texts(row(list, 0)))

        list.scrollToPosition(firstPage.size - 1)
        ServerRule.await { list.adapter!!.itemCount == firstPage.size + secondPage.size }
        assertTrue(secondPage[0].title in texts(row(list, firstPage.size)))

        val refresh = pullToRefresh(latest)
        ServerRule.await { !refresh.isRefreshing }
        assertEquals(firstPage.size, list.adapter!!.itemCount)

        row(list, 2).performClick()
        val player = screen(home)
        assertEquals(MovieDetailsActivity::class.java.name, player.component!!.className)
        // The player receives the id of the tapped row, here the third movie.
        assertEquals(firstPage[2].id, player.getIntExtra("movieId", -1))
    }

    @Test
    fun reactedMoviesScreenListsTheUsersReactionsAndOpensThePlayerFromTheTappedOne() {
        val movies = api<MovieService>().movies(page = 1).blockingFirst().movies!!
        // Reactions are stored on the server for the current user's id on movies 3 and 5.
        listOf(movies[3], movies[5]).forEach { server.addReaction(UserIdentity.getUserId(), it.id) }
        val screen = Robolectric.buildActivity(ReactedMoviesActivity::class.java,
            ReactedMoviesActivity.createIntent(app)).setup().get()
        val list = find(screen.window.decorView, RecyclerView::class.java)!!
        ServerRule.await { list.adapter?.itemCount == 2 }
        val reacted = listOf(movies[3].title, movies[5].title)
        // The two rows may come in either order, so each row is matched to the reacted title it
        // contains. Sets are compared first, then the array passed to the player must follow the
        // order shown.
        val shown = (0..1).map { i -> reacted.first { it in texts(row(list, i)) } }
        assertEquals(reacted.toSet(), shown.toSet())

        row(list, 0).performClick()
        val player = screen(screen)
        assertEquals(MovieDetailsActivity::class.java.name, player.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val passed = (player.getSerializableExtra("movies") as Array<Movie>).map { it.title }
        assertEquals(shown, passed)
    }

    @Test
    fun articleHomeShowsCategoryTabsTheirArticlesAndTheComicList() {
        val home = launchHome().get()
        tabs(home).getTabAt(1)!!.view.performClick()
        val articleHome = home.tab<HomeFragment>()
        val categories = api<CategoriesService>().all().blockingFirst().categories!!
        // Ready once the category pager has one page per category.
        ServerRule.await { find(articleHome.requireView(), ViewPager::class.java)?.adapter?.count == categories.size }
        val pager = pager(articleHome)
        assertEquals(categories.map { it.name }, (categories.indices).map { pager.adapter!!.getPageTitle(it).toString() })

        val grid = list(page(articleHome) as ArticleListFragment)
        val first = api<CategoriesService>().categoryArticles(categories[0].code).blockingFirst()
        // Pickup articles fill the first rows of the grid, followed by the regular articles.
        val pickups = first.pickupArticles.size
        ServerRule.await { grid.adapter?.itemCount == pickups + first.articles.size }
        assertTrue(first.pickupArticles[0].title in texts(row(grid, 0)))
        assertTrue(first.articles[1].title in texts(row(grid, pickups + 1)))
        // A pickup row is more than twice as wide as a regular row, so pickups span wider cells.
        assertTrue(row(grid, 0).width > 2 * row(grid, pickups).width)
        assertApart(row(grid, pickups + 1))
        row(grid, pickups + 1).performClick()
        val article = screen(home)
        assertEquals(ArticleActivity::class.java.name, article.component!!.className)
        // The tapped article goes to ArticleActivity as a serialized Article, not as an id.
        assertEquals(first.articles[1].id, (article.getSerializableExtra("article") as Article).id)

        pager.setCurrentItem(categories.indexOfFirst { it.viewTypeEnum() == Category.ViewType.COMIC }, false)
        val comics = list(page(articleHome) as ComicListFragment)
        // Both pages of comic series in category "49", joined. Scrolling to the last row loads the
        // second page.
        val series = api<CategoriesService>().comics("49").blockingFirst().series +
            api<CategoriesService>().comics("49", 2).blockingFirst().series
        ServerRule.await { comics.adapter != null }
        comics.scrollToPosition(comics.adapter!!.itemCount - 1)
        ServerRule.await { comics.adapter!!.itemCount == series.size }
        series.forEachIndexed { i, one -> assertTrue(one.name in texts(row(comics, i))) }
        row(comics, 1).performClick()
        val seriesScreen = screen(home)
        assertEquals(SeriesArticlesActivity::class.java.name, seriesScreen.component!!.className)
        // A series row passes its id in the "seriesId" extra.
        assertEquals(series[1].id, seriesScreen.getIntExtra("seriesId", -1))
    }

    @Test
    fun insuranceAndHospitalTabsShowTheirPages() {
        val home = launchHome().get()
        tabs(home).getTabAt(3)!!.view.performClick()
        idle()
        // Reads the URL most recently loaded into the insurance tab's WebView.
        fun insurancePage() = shadowOf(find(home.tab<InsuranceFragment>().requireView(), WebView::class.java)!!).lastLoadedUrl
        assertEquals(PetCardWebViewFragment.HOME_URL, insurancePage())

        // A lost-pet link asks the insurance tab for its registration page.
        tabs(home).getTabAt(2)!!.view.performClick()
        // Tab 2 is selected first, so the move to tab 3 and the register page can only come from
        // handling this link.
        DeepLinkRouter.buildIntent(home, Uri.parse("https://pets.example/lost-pet-zero/web"))
        ServerRule.await { insurancePage() == PetCardWebViewFragment.REGISTER_URL }
        assertEquals(3, find(home.window.decorView, ViewPager::class.java)!!.currentItem)

        // Drains earlier intents, so the single() below sees only what the hospital tab starts.
        started(home)
        tabs(home).getTabAt(4)!!.view.performClick()
        idle()
        val hospital = find(home.tab<HospitalFragment>().requireView(), WebView::class.java)!!
        assertEquals(HospitalContentFragment.HOSPITAL_URL, shadowOf(hospital).lastLoadedUrl)
        // Opening the hospital tab also starts exactly one external ACTION_VIEW intent for that
        // host.
        val browser = started(home).single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("lp.petcare.example", browser.data!!.host)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun congratsPromptShowsTheMilestoneReachedOnceThenTheReviewDialogWhenDue() {
        val controller = launchHome()
        val home = controller.get()
        controller.pause()
        // Views are recorded while the screen is paused. The prompt then appears on resume, and
        // the threshold reads 50 afterwards.
        AppStore.nextCongratsThreshold = 10
        repeat(50) { AppStore.recordMovieView() }
        controller.resume()
        awaitDialog(home, "congrats_dialog")
        val congrats = home.supportFragmentManager.findFragmentByTag("congrats_dialog") as VideoDialogFragment
        val score = (congrats.requireView().findViewById<ImageView>(R.id.posterImage).drawable as BitmapDrawable).bitmap
        val five = BitmapFactory.decodeResource(home.resources, R.drawable.number_5)
        // The digit is drawn 140 dp below the image's top, converted to pixels. At a density of
        // 2.0 that is 280 px. The centre pixel of number_5 must match the pixel at the same spot
        // in the score image.
        val digitTop = (140 * home.resources.displayMetrics.density).toInt()
        assertEquals(five.getPixel(five.width / 2, five.height / 2), score.getPixel(five.width / 2, digitTop + five.height / 2))
        assertEquals(50, AppStore.nextCongratsThreshold)
        // Back from another app, the prompt plays on a new player and the one before is released.
        val first = MoviePlayerBinding.bind(congrats.requireView()).playerView.player!!
        // A player that is not idle is still loaded for the prompt.
        assertNotEquals(Player.STATE_IDLE, first.playbackState)
        controller.pause().resume()
        assertEquals(Player.STATE_IDLE, first.playbackState)

        // A review that became due (the 151st view) shows once the prompt closes after leaving a movie.
        AppStore.shouldShowReviewDialog = true
        AppStore.setDebugMode(true)
        congrats.requireView().findViewById<View>(R.id.closeButton).performClick()
        awaitDialog(home, "review_dialog")
        assertFalse(AppStore.shouldShowReviewDialog)

        (home.supportFragmentManager.findFragmentByTag("review_dialog") as ReviewDialog).dismiss()
        // After the review is dismissed, another pause and resume must not bring the milestone
        // prompt back, because it shows only once.
        controller.pause().resume()
        // A real-time wait, then idle, gives any delayed dialog time to appear before checking
        // that none did.
        Thread.sleep(1500)
        idle()
        assertNull(home.supportFragmentManager.findFragmentByTag("congrats_dialog"))
    }
}
