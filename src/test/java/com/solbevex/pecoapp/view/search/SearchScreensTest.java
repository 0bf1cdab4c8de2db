/*
 * Runs the search flows under Robolectric against the local server: the search screen's tag groups
 * and keyword search, paged movie results, article results, and the tag screen opened from a tag
 * or a link. Each test opens a screen with the Screens helpers and waits with awaitList until its
 * RecyclerView holds enough rows. It then checks the row texts and the intent a click started, and
 * opens that intent as the next screen where the flow goes on. An empty result or an unknown tag
 * is checked by waiting for the screen to finish.
 */
package com.solbevex.pecoapp.view.search;

import static com.solbevex.pecoapp.view.Screens.className;
import static com.solbevex.pecoapp.view.Screens.find;
import static com.solbevex.pecoapp.view.Screens.open;
import static com.solbevex.pecoapp.view.Screens.row;
import static com.solbevex.pecoapp.view.Screens.rows;
import static com.solbevex.pecoapp.view.Screens.started;
import static com.solbevex.pecoapp.view.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.DeepLinkRouter;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.ServerRule;
import com.solbevex.pecoapp.view.article.ArticleActivity;
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity;
import com.solbevex.pecoapp.view.tag.MovieTagsActivity;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search screen (S1), movie results (S2), article results (S3), tag screen (S4). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @BeforeClass
    public static void startServer() {
        // Touching SERVER here initialises it before any test needs it.
        ServerRule.SERVER.port();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The list is looked up again on each poll, as it may not exist yet when the screen opens. The
     * count is a minimum, so a list that already holds more also passes.
     */
    private static RecyclerView awaitList(android.app.Activity activity, int rows) {
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> {
            list[0] = find(activity.getWindow().getDecorView(), RecyclerView.class);
            return list[0] != null && list[0].getAdapter().getItemCount() >= rows;
        });
        return list[0];
    }

    @Test
    public void searchScreenShowsTagGroupsATagOpensItsMoviesAndAKeywordOpensTheResults() {
        SearchActivity search = open(SearchActivity.class, SearchActivity.SearchLauncher.createIntent(app, SearchActivity.SearchType.MOVIE));
        RecyclerView sections = awaitList(search, 4);
        List<String> groups = rows(sections);
        // Each group row reads as its title and tag names joined by '|'; the first group holds the
        // dog tags and the fourth the influencers.
        assertTrue(groups.toString(), groups.get(0).startsWith(app.getString(R.string.search_title_dog) + "|Puppy|Walks|Tricks"));
        assertTrue(groups.toString(), groups.get(3).startsWith(app.getString(R.string.search_title_influencer) + "|Trainer Mio"));

        // The first tag of the first group sits in a list nested inside that row; its click starts
        // the tag screen, which is then opened from the same intent.
        row(find(row(sections, 0), RecyclerView.class), 0).performClick();
        Intent tagIntent = started();
        assertEquals(MovieTagsActivity.class.getName(), className(tagIntent));
        MovieTagsActivity tag = open(MovieTagsActivity.class, tagIntent);
        List<String> movies = rows(awaitList(tag, 2));
        // On the tag screen the first row carries the tag's description, and the movies follow it.
        assertTrue(movies.toString(), movies.get(0).contains("Young dogs discovering the world."));
        assertTrue(movies.toString(), movies.size() > 10 && movies.get(1).contains("Puppy"));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("puppy", true);
        Intent results = started();
        assertEquals(SearchMovieResultActivity.class.getName(), className(results));
        assertEquals("puppy", results.getStringExtra("keywordKey"));
    }

    @Test
    public void movieResultsPageOnScrollAndAnEmptyResultClosesTheScreen() {
        SearchMovieResultActivity results = open(SearchMovieResultActivity.class, SearchMovieResultActivity.Companion.createIntent(app, "puppy"));
        RecyclerView list = awaitList(results, 10);
        // Row 9 is the last of the first ten; bringing it up makes the list fetch the next page, 3
        // more rows, 13 in all.
        row(list, 9);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(texts(row(list, 12)).contains("Puppy"));
        row(list, 12).performClick();
        assertEquals(MovieDetailsActivity.class.getName(), className(started()));

        // A keyword with no results shows an alert, and its positive button closes the screen.
        SearchMovieResultActivity none = open(SearchMovieResultActivity.class, SearchMovieResultActivity.Companion.createIntent(app, "giraffe"));
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No videos found for \"giraffe\".", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(none::isFinishing);
    }

    @Test
    public void articleResultsShowTitlesAndAuthorsAndOpenTheArticle() {
        SearchArticleResultActivity results = open(SearchArticleResultActivity.class, SearchArticleResultActivity.Companion.createIntent(app, "walk"));
        List<String> rows = rows(awaitList(results, 7));
        // Row 0 is a sponsored entry carrying its sponsor's name, and row 2 an article carrying
        // its author.
        assertTrue(rows.toString(), rows.get(0).contains("Sponsored: a lighter harness for small dogs") && rows.get(0).contains("Sample Pet Goods"));
        assertTrue(rows.toString(), rows.get(2).contains("Shiba and Tabby #3: The walk") && rows.get(2).contains("Kai Sato"));

        // The last of the 7 rows opens ArticleActivity, whose body text appears once it has
        // loaded.
        row(find(results.getWindow().getDecorView(), RecyclerView.class), 6).performClick();
        Intent opened = started();
        assertEquals(ArticleActivity.class.getName(), className(opened));
        ArticleActivity article = open(ArticleActivity.class, opened);
        ServerRule.await(() -> texts(article.getWindow().getDecorView()).contains("Your puppy's first walk"));
    }

    @Test
    public void tagLinkOpensTheTagByIdWithItsMoviesAndAnUnknownTagClosesTheScreen() {
        // The link's tag id 3 is routed to MovieTagsActivity; the toolbar shows the tag name and
        // the list holds exactly 7 rows, description first.
        Intent link = DeepLinkRouter.INSTANCE.buildIntent(app, Uri.parse("https://pets.example/tags/3"), false);
        MovieTagsActivity tag = open(MovieTagsActivity.class, link);
        List<String> movies = rows(awaitList(tag, 7));
        assertTrue(texts(tag.findViewById(R.id.toolbar)).contains("Sleepy"));
        assertEquals(movies.toString(), 7, movies.size());
        assertTrue(movies.toString(), movies.get(0).contains("Naps, yawns and cosy corners."));

        // Tag 99 is not known to the server, so the screen closes itself.
        MovieTagsActivity unknown = open(MovieTagsActivity.class, DeepLinkRouter.INSTANCE.buildIntent(app, Uri.parse("https://pets.example/tags/99"), false));
        ServerRule.await(unknown::isFinishing);
    }
}
