/*
 * Drives the history tab of HomeActivity, with articles tracked and favourited in AppStore before
 * start. It checks which article ids each sub-tab's list shows and what tapping a row opens. shown
 * searches each top-level fragment's children for a resumed, visible one of a given type. ids
 * reads article ids from a list's adapter, or null while it is not ready. await polls a condition
 * while moving the main looper on one frame at a time. The test also switches to movies, checks
 * the empty favourite-movie view, then leaves the tab and returns to count the list fragments.
 */
package com.solbevex.pecoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solbevex.pecoapp.view.home.MoviesFragment.ListType.FAVORITE;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppStore;
import app.ui.articlelist.ArticleAdapter;
import com.google.android.material.tabs.TabLayout;
import com.solbevex.pecoapp.model.Article;
import com.solbevex.pecoapp.view.article.ArticleActivity;
import favorite.FavoriteArticlesFragment;
import favorite.WatchedArticlesFragment;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The history tab (job H9): watchlist and favourite sub-tabs, movies/articles toggle, article lists, the empty favourite video list (H6). */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

    @BeforeClass
    public static void startServer() {
        // Touches the shared server once before HomeActivity starts any request.
        ServerRule.SERVER.port();
    }

    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // getChildFragmentManager throws on a fragment that is not added, so those fragments
            // are given an empty list instead.
            for (Fragment f : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
                // A match must be resumed and on screen; the first one found is returned, or null
                // when none is.
                if (type.isInstance(f) && f.isResumed() && f.getView() != null && f.getView().isShown()) return type.cast(f);
            }
        }
        return null;
    }

    private static int[] ids(Fragment list) {
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // Null until the list and its adapter exist, so await can keep polling.
        if (rows == null || rows.getAdapter() == null) return null;
        return Arrays.stream(((ArticleAdapter) rows.getAdapter()).getArticles()).mapToInt(Article::getId).toArray();
    }

    /** Waits as the screen would, frames included (Robolectric draws a frame when its clock moves on). */
    private static void await(java.util.concurrent.Callable<Boolean> condition) {
        ServerRule.await(() -> {
            // 16 ms is about one frame at 60 frames a second; each poll moves the clock on by that
            // much before checking.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            return condition.call();
        });
    }

    @Test
    public void watchedAndFavouriteArticlesShowUnderTheirSubTabsAndOpenWithTheFollowingIds() {
        AppStore.Companion.setShouldShowInsuranceTutorial(false);
        // Articles 1 to 3 are tracked in that order, and the watched list shows the latest first,
        // hence 3, 2, 1.
        for (int id = 1; id <= 3; id++) app.core.ArticleTracker.INSTANCE.track(id);
        // Favourites 4 then 5 likewise show as 5, 4.
        AppStore.Companion.setFavoriteArticleIds(new java.util.ArrayList<>(List.of(4, 5)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabPagerTabLayout);
        // Index 2 is the history tab; its navigation exists only after the tab's content is built,
        // hence the wait.
        tabs.getTabAt(2).select();
        await(() -> home.findViewById(R.id.nav_article) != null);

        home.findViewById(R.id.nav_article).performClick();
        await(() -> shown(home, WatchedArticlesFragment.class) != null);
        WatchedArticlesFragment watched = shown(home, WatchedArticlesFragment.class);
        await(() -> ids(watched) != null);
        assertArrayEquals(new int[] {3, 2, 1}, ids(watched));

        RecyclerView rows = watched.requireView().findViewById(R.id.recyclerView);
        // Row 0 is article 3, and the Intent carries the ids after it in the list, 2 and 1, as
        // NextArticlesId.
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertArrayEquals(new int[] {2, 1}, opened.getIntArrayExtra("NextArticlesId"));

        TabLayout subTabs = home.findViewById(R.id.toolbarTabsTabLayout);
        // Sub-tab 1 switches from the watched list to favourites.
        subTabs.getTabAt(1).select();
        await(() -> shown(home, FavoriteArticlesFragment.class) != null);
        FavoriteArticlesFragment favourites = shown(home, FavoriteArticlesFragment.class);
        await(() -> ids(favourites) != null);
        assertArrayEquals(new int[] {5, 4}, ids(favourites));

        home.findViewById(R.id.nav_movies).performClick();
        await(() -> !favourites.requireView().isShown());
        assertTrue(shown(home, com.solbevex.pecoapp.view.home.MoviesFragment.class) != null);
        // Among the favourites' sibling fragments, the movie list is the one whose listType
        // argument is FAVORITE; with no favourite movies, its empty view shows.
        Fragment movies = favourites.getParentFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getArguments().get("listType") == FAVORITE).findFirst().get();
        await(() -> movies.requireView().findViewById(R.id.favoriteMoviesEmpty).isShown());

        // back from another tab, the sub-tabs hold one list of each kind, as before
        tabs.getTabAt(0).select();
        // Leaving the tab destroys the movie list's view, and returning builds it again.
        await(() -> movies.getView() == null);
        tabs.getTabAt(2).select();
        await(() -> movies.getView() != null);
        // Movie lists and both article lists are counted together; a duplicate added on return
        // would push the count past 4.
        assertEquals(4, movies.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.solbevex.pecoapp.view.home.MoviesFragment || f instanceof WatchedArticlesFragment
                        || f instanceof FavoriteArticlesFragment).count());
    }
}
