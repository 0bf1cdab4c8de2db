/*
 * Robolectric tests that drive the article screens end to end: each opens a screen with an intent,
 * waits with ServerRule.await for server-loaded content, then reads what is drawn through the
 * Screens helpers and checks the intents that taps start, as returned by started(). One test pages
 * through an article's follow-ups and checks the watch history in AppStore and the share chooser.
 * Others check that each content block renders and opens its target, that sponsored articles show
 * their advertiser, that the series list opens articles and loads more rows when the user comes
 * back, and that the YouTube screen and the in-app web view open. All tests read from the one
 * shared ServerRule.SERVER.
 */
package com.solbevex.pecoapp.view.article;

import static com.solbevex.pecoapp.view.Screens.assertApart;
import static com.solbevex.pecoapp.view.Screens.className;
import static com.solbevex.pecoapp.view.Screens.find;
import static com.solbevex.pecoapp.view.Screens.open;
import static com.solbevex.pecoapp.view.Screens.row;
import static com.solbevex.pecoapp.view.Screens.rows;
import static com.solbevex.pecoapp.view.Screens.started;
import static com.solbevex.pecoapp.view.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.binding.ImageTextBinding;
import app.binding.TextRowBinding;
import app.core.AppStore;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.solbevex.pecoapp.App;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.view.widget.WebViewActivity;
import com.solbevex.pecoapp.ServerRule;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Article screen (R1), article content (R2), series screen (R3), YouTube screen (R4), in-app web view (R5). */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {

    @BeforeClass
    public static void startServer() {
        // Touches the shared ServerRule.SERVER once before any test in the class, ahead of the
        // first screen's requests.
        ServerRule.SERVER.port();
    }

    /**
     * Used to build intents and to read strings, ids and the package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The "articleId" extra picks which server article the screen loads; Screens.open brings the
     * activity up.
     */
    private ArticleActivity openArticle(int id) {
        return open(ArticleActivity.class, new Intent(app, ArticleActivity.class).putExtra("articleId", id));
    }

    /**
     * instantiateItem hands back the page's fragment. Its view can still be null until the pager
     * has laid the page out, which is why callers wait for it.
     */
    private static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static RecyclerView contentList(ArticleActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Waits for both the adapter and page 0's view, since either can arrive after the activity
        // is open.
        ServerRule.await(() -> pager.getAdapter() != null && page(pager, 0) != null);
        return find(page(pager, 0), RecyclerView.class);
    }

    @Test
    public void articleByIdPagesThroughFollowUpArticlesKeepsHistoryAndShares() {
        ArticleActivity activity = openArticle(1);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // More than one page means the follow-up articles have arrived, not just the opened one.
        ServerRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        ArticleActivity.ArticlePagerAdapter adapter = (ArticleActivity.ArticlePagerAdapter) pager.getAdapter();
        int[] ids = new int[adapter.getCount()];
        for (int i = 0; i < ids.length; i++) ids[i] = adapter.getArticleAt(i).getId();
        // The opened article comes first, followed by its follow-ups in server order.
        assertEquals("[1, 2, 3, 4, 5, 18]", Arrays.toString(ids));
        assertTrue(texts(page(pager, 0)).contains("Your puppy's first walk"));

        pager.setCurrentItem(1);
        ServerRule.await(() -> page(pager, 1) != null);
        assertTrue(texts(page(pager, 1)).contains("Choosing a lead that fits"));
        // Both pages the user has seen are recorded in the order viewed. Page 1 is added by the
        // swipe.
        assertEquals(Arrays.asList(1, 2), AppStore.Companion.getWatchedArticleIds());

        // Shares the page now showing. The text inside the chooser starts with page 1's title, not
        // the first article's.
        activity.findViewById(R.id.navButton).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Choosing a lead that fits") && text.contains("http"));
    }

    @Test
    public void contentShowsEveryContentTypeAndItsTapsOpenTheirTargets() {
        RecyclerView list = contentList(openArticle(1));
        List<String> rows = rows(list);
        String all = rows.toString();
        // The whole row list is the failure message, so a mismatch shows every row.
        assertEquals(all, 21, rows.size());
        assertTrue(all, rows.get(0).contains("Your puppy's first walk") && rows.get(0).contains("PECO editors")
                && rows.get(0).contains("Dr. Hana Mori") && rows.get(0).contains("How to make the first outing calm and fun.")
                && rows.get(0).contains("UPDATE: 2025.11.02") && rows.get(0).contains("Source: Photo: PECO staff")
                && rows.get(0).contains("November 1, 2025 ~ March 31, 2026"));
        // Checks the header row and the video row with Screens.assertApart.
        assertApart(row(list, 0));
        assertApart(row(list, 10));
        assertTrue(all, rows.get(1).contains("Before the first walk|On the way|After the walk"));
        assertEquals(all, "Before the first walk|", rows.get(2));
        assertTrue(all, rows.get(3).contains("A first walk is a big day. Keep it short and calm.\nLet your puppy sniff"));
        assertTrue(all, rows.get(5).contains("A soft harness") && rows.get(5).contains("A harness spreads the pull across the chest."));
        assertTrue(all, rows.get(8).contains("Puppies learn most from calm, repeated routines.") && rows.get(8).contains("A reminder from the guide."));
        assertTrue(all, rows.get(9).contains("When can a puppy go outside?") && rows.get(9).contains("Vaccination timing and short first outings."));
        assertTrue(all, rows.get(10).contains("A sample video") && rows.get(10).contains("An embedded video block."));
        assertTrue(all, rows.get(11).contains("Walk Club") && rows.get(11).contains("@walkclub_sample") && rows.get(11).contains("Tail wags: many."));
        assertTrue(all, rows.get(12).contains("Reader photo") && rows.get(12).contains("A sleepy puppy after the walk."));
        // The embedded-post row loads the post's embed URL into its own WebView rather than
        // showing only text.
        assertEquals("https://www.instagram.com/p/SAMPLE123/embed/", shadowOf(find(row(list, 12), WebView.class)).getLastLoadedUrl());
        assertTrue(all, rows.get(16).contains("Read the walking guide"));
        assertTrue(all, rows.get(17).contains("Places that helped with this article") && rows.get(17).contains("Riverside Dog School")
                && rows.get(17).contains("school@example.com") && rows.get(17).contains("Sample Animal Clinic"));
        // Fields the server leaves empty must not show up as the literal word "null".
        assertFalse(all, rows.get(17).contains("null"));
        assertTrue(all, rows.get(19).contains("I have a small dog|") && rows.get(19).contains("I have a cat|"));
        // The advertiser label is left off this row when the article is not sponsored.
        assertFalse(all, rows.get(19).contains(app.getString(R.string.imagerowtext_advertiser)));
        assertTrue(all, rows.get(20).contains("Choosing a lead that fits") && rows.get(20).contains("Teaching a reliable recall"));

        // Row 7 holds text with a link. Calling the first ClickableSpan's onClick is the same as
        // tapping it and opens article 2.
        TextView linked = find(row(list, 7), TextView.class);
        ((Spanned) linked.getText()).getSpans(0, linked.length(), ClickableSpan.class)[0].onClick(linked);
        assertEquals(2, started().getIntExtra("articleId", 0));

        // The related-article views have no constant here, so "article3" is looked up by name. The
        // third related entry opens article 4.
        row(list, 20).findViewById(app.getResources().getIdentifier("article3", "id", app.getPackageName())).performClick();
        Intent related = started();
        assertEquals(ArticleActivity.class.getName(), className(related));
        assertEquals(4, related.getIntExtra("articleId", 0));

        // a quote's source and a link's title without a url stay as they are when tapped
        RecyclerView plain = contentList(openArticle(2));
        // Article 2 has a quote source with no target (row 5) and a link title with no URL (row
        // 6). Running the main looper drains any posted work, so a null next activity shows that
        // neither tap started anything.
        TextRowBinding.bind(row(plain, 5)).detailView.performClick();
        ImageTextBinding.bind(row(plain, 6)).valueView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sponsoredArticleShowsItsAdvertiserAndRelatedArticlesWithoutChoicedFrames() {
        // Article 18 renders as seven rows. The header shows the advertiser label and name instead
        // of the update date and editor credit, and the last row lists related articles.
        List<String> rows = rows(contentList(openArticle(18)));
        assertEquals(rows.toString(), 7, rows.size());
        assertTrue(rows.get(6), rows.get(6).contains("Your puppy's first walk") && rows.get(6).contains("Choosing a lead that fits"));
        assertTrue(rows.get(0), rows.get(0).contains(app.getString(R.string.advertiser) + " Sample Pet Goods"));
        assertFalse(rows.get(0), rows.get(0).contains("UPDATE") || rows.get(0).contains("PECO editors"));
    }

    @Test
    public void seriesButtonOpensTheSeriesListWhoseRowsOpenTheirArticleAndPagesOnAfterReturning() {
        RecyclerView list = contentList(openArticle(14));
        View seriesButton = null;
        // Searches rows from the top for the first one that contains the series action button.
        for (int i = 0; seriesButton == null; i++) seriesButton = row(list, i).findViewById(R.id.actionButton);
        seriesButton.performClick();
        Intent seriesIntent = started();
        assertEquals(SeriesArticlesActivity.class.getName(), className(seriesIntent));

        // The series screen is built from the started intent with a controller, so it can be
        // paused and resumed around the article screen.
        ActivityController<SeriesArticlesActivity> screen = Robolectric.buildActivity(SeriesArticlesActivity.class, seriesIntent).setup();
        SeriesArticlesActivity series = screen.get();
        RecyclerView articles = find(series.getWindow().getDecorView(), RecyclerView.class);
        ServerRule.await(() -> articles.getAdapter() != null);
        String header = texts(series.getWindow().getDecorView());
        assertTrue(header, header.contains("Shiba and Tabby|") && header.contains("A four-panel comic about two roommates with fur."));
        List<String> rows = rows(articles);
        // The first page holds 10 rows, newest episode first (#13).
        assertEquals(rows.toString(), 10, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Shiba and Tabby #13: Birthday cake"));

        row(articles, 0).performClick();
        Intent opened = started();
        // Pausing the series screen stands in for the article screen covering it.
        screen.pause();
        // Articles opened from the series list must not page on to follow-ups.
        assertTrue(opened.getBooleanExtra("disablePageControl", false));
        ArticleActivity article = open(ArticleActivity.class, opened);
        // The episode counts as watched once its id (28) is recorded. With page control off, the
        // pager then holds just one page.
        ServerRule.await(() -> AppStore.Companion.getWatchedArticleIds().contains(28));
        assertEquals(1, ((ViewPager) article.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(texts(article.getWindow().getDecorView()).contains("Shiba and Tabby #13: Birthday cake"));

        screen.resume();
        // Scrolling far past the end reaches the list's bottom, which loads the next page. 10 + 3
        // older episodes gives the 13 rows awaited below.
        find(series.getWindow().getDecorView(), NestedScrollView.class).scrollTo(0, 100_000);
        ServerRule.await(() -> articles.getAdapter().getItemCount() == 13);
        rows = rows(articles);
        assertTrue(rows.toString(), rows.get(10).contains("Shiba and Tabby #3: The walk") && rows.get(12).contains("#1: The new sofa"));
    }

    @Test
    public void movieContentOpensTheYouTubeScreenPlayingItsVideo() {
        RecyclerView list = contentList(openArticle(1));
        // Row 10 is the video block. Tapping its thumbnail opens the YouTube screen, which shows
        // the video id once it has loaded.
        find(row(list, 10), YouTubeThumbnailView.class).performClick();
        Intent intent = started();
        assertEquals(YouTubeActivity.class.getName(), className(intent));
        YouTubeActivity youTube = open(YouTubeActivity.class, intent);
        ServerRule.await(() -> texts(youTube.getWindow().getDecorView()).contains("aqz-KE-bpKQ"));
    }

    @Test
    public void webLinksOpenTheInAppWebViewWithOrWithoutItsTitle() {
        // Builds a web page URL on the same server by swapping the "/api/" segment of its base
        // URL.
        String guide = ServerRule.SERVER.baseUrl().replace("/api/", "/web/guides/walking");
        // The second argument to openURI controls the title bar: true leaves it VISIBLE, false
        // sets it to GONE, as the two checks show.
        App.Companion.get().openURI(guide, true);
        WebViewActivity titled = open(WebViewActivity.class, started());
        assertEquals(guide, shadowOf((WebView) titled.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, titled.findViewById(R.id.titleView).getVisibility());

        App.Companion.get().openURI("file:///android_asset/licenses.html", false);
        WebViewActivity untitled = open(WebViewActivity.class, started());
        assertEquals("file:///android_asset/licenses.html", shadowOf((WebView) untitled.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, untitled.findViewById(R.id.titleView).getVisibility());
    }
}
