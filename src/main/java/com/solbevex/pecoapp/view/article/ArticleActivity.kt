/*
 * Shows articles in a swipeable pager: an article passed in the intent is shown at once, then
 * replaced by the copy loaded from ArticleService once UserIdentity emits a user id. Unless the
 * "disablePageControl" extra is set, follow-up articles are then appended after that article,
 * either by ids from the intent or from the server's next articles for it. A page-change listener
 * moves the share button and view tracking to whichever page is selected. Detail fragments store
 * articles through cacheArticle and read them back through getArticleById. The binding is created
 * in onCreate, so every other method must run after it.
 */
package com.solbevex.pecoapp.view.article

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.ArticleService
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Article
import app.ui.BaseActivity
import app.binding.ViewPagerBinding
import app.core.UserIdentity
import app.core.PlayServicesHelper
import app.core.ToolbarHelper
import app.core.ArticleTracker
import app.core.ShareLinkCreator
import app.analytics.EventTracker
import app.events.ArticleOpenedEvent
import app.logging.logThrowable
import org.greenrobot.eventbus.EventBus
import de.keyboardsurfer.android.widget.crouton.Crouton

class ArticleActivity : BaseActivity()
        , ArticleDetailFragment.ContentCache {

    /**
     * Keyed by article id, so caching a second article with the same id replaces the first.
     */
    private val articlesById = HashMap<Int, Article>()

    /**
     * When true, displayArticle never calls addNextArticles, so the pager keeps the single loaded
     * article.
     */
    private var pageControlDisabled = false

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    private lateinit var binding: ViewPagerBinding

    /**
     * Each call starts a new request and adds another page-change listener to the pager.
     */
    private fun addNextArticles(article: Article) {
        UserIdentity
            .observeUserId()
            .flatMap {
                // Explicit follow-up ids from the intent win over the server's "next articles"
                intent?.extras?.getIntArray("NextArticlesId")?.let {
                    // The ids are requested in the order the intent's array holds them.
                    App.get()
                        .retrofit
                        .create<ArticleService>(ArticleService::class.java)
                        .articles(it.toList())
                } ?: App.get()
                    .retrofit
                    .create<ArticleService>(ArticleService::class.java)
                    .nextArticles(article.id)
            }
            .compose(bindToLifecycle())
            .subscribeOnIoObserveOnMain()
            .subscribe(
                SuccessConsumer(this) { response ->
                    val adapter = binding.viewPager.getAdapter() as ArticlePagerAdapter
                    if (response.articles != null) {
                        // Appends to a new array, e.g. [A] plus response [B, C] gives [A, B, C]; a
                        // null list leaves the pages unchanged.
                        adapter.articles = adapter.articles + response.articles
                    }
                    binding.viewPager.adapter = adapter
                    adapter.notifyDataSetChanged()

                    // With only one article the tab layout is not linked to the pager.
                    if (adapter.articles.size > 1) {
                        binding.includedBar.tabLayout.setupWithViewPager(binding.viewPager)
                    }
                },
                ErrorConsumer(this)
            )

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Holds the highest position reached, so 0→1→0→1 counts a single swipe.
            private var lastPosition: Int = 0

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                val adapter = binding.viewPager.getAdapter() as ArticlePagerAdapter
                // The share button and tracking follow the selected page's article, not the first
                // one.
                val article = adapter.getArticleAt(position)

                setupNavButton(article)

                EventTracker.trackArticleView(article.id, article.title)
                ArticleTracker.track(article.id)

                // Only moving past the furthest page reached so far counts as a swipe
                if (position > lastPosition) {
                    EventTracker.trackSwipe("article")
                    lastPosition = position
                }
            }
        })
    }

    private fun showArticlePager(article: Article?) {
        // A missing preloaded article leaves the pager without an adapter until the load succeeds.
        article ?: return

        binding.viewPager.adapter = ArticlePagerAdapter(arrayOf(article), supportFragmentManager)
        binding.viewPager.setCurrentItem(0)
        // Keeps one page built on each side of the current one.
        binding.viewPager.setOffscreenPageLimit(1)
    }

    /**
     * Each call replaces the click listener, so the button shares the article most recently passed
     * in.
     */
    private fun setupNavButton(article: Article) {
        val navButton = binding.includedBar.navButton
        navButton.setOnClickListener {
            // Without Play Services only the update dialog is shown; nothing is shared or tracked.
            if (!PlayServicesHelper.isPlayServicesInstalled(this)) {
                PlayServicesHelper.buildUpdateDialog(this).show()
                return@setOnClickListener
            }

            val url = Uri.parse(article.url)
            shareArticle(url, article.title)
            // Tracked on click, before the link arrives, so it counts even if link creation fails.
            EventTracker.trackShare("nav_button", "article", article.id)
        }
        navButton.visibility = View.VISIBLE
    }

    private fun displayArticle(article: Article?) {
        article ?: return

        // With a preloaded pager the array is swapped; getItemPosition then rebuilds the old page
        // unless its article is equal to the loaded one.
        if (binding.viewPager.getAdapter() != null) {
            val adapter = binding.viewPager.getAdapter() as ArticlePagerAdapter
            adapter.articles = arrayOf(article)
            adapter.notifyDataSetChanged()
        }
        else {
            binding.viewPager.adapter = ArticlePagerAdapter(arrayOf(article), supportFragmentManager)
            binding.viewPager.setCurrentItem(0)
            binding.viewPager.setOffscreenPageLimit(1)
        }

        if (!pageControlDisabled) {
            addNextArticles(article)
        }
    }

    /**
     * The chooser opens only after ShareLinkCreator emits the link; on error the throwable is
     * logged and no chooser appears.
     */
    private fun shareArticle(url: Uri, title: String) {
        ShareCompat.IntentBuilder.from(this)
            .let { builder ->
                ShareLinkCreator.shareLinkFor(url, ShareLinkCreator.ShareChannel.LINK)
                    .subscribeOnIoObserveOnMain()
                    .subscribe( { dynamicLink ->
                        builder.setText(
                            title +
                                    getString(R.string.ljust_link) + " " + dynamicLink.toString())
                        builder.setType("text/plain")
                        builder.startChooser()
                    }, { throwable ->
                        logThrowable(throwable)
                    })
            }
    }

    override fun getArticleById(articleId: Int): Article? {
        return articlesById.get(articleId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ViewPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Null when the extra is absent.
        val preloadedArticle = intent?.extras?.getSerializable("article") as Article?

        val articleId = if (preloadedArticle != null) preloadedArticle.id else intent?.extras?.getInt("articleId")
        // An absent extra reads as false, so page control stays on.
        pageControlDisabled = intent?.extras?.getBoolean("disablePageControl") ?: false

        showArticlePager(preloadedArticle)

        UserIdentity.observeUserId()
            .flatMap {
                // articleId is null only when the intent has no extras, and then !! throws; an
                // absent "articleId" key reads as 0.
                App.get().retrofit
                    .create<ArticleService>(ArticleService::class.java)
                    .article(articleId!!)
            }
            .compose(bindToLifecycle())
            .subscribeOnIoObserveOnMain()
            .withProgress(this)
            .subscribe(
                SuccessConsumer(this) { response ->
                    displayArticle(response.article)
                    // Toolbar and share button are set up again on every successful load.
                    ToolbarHelper.setupPlainToolbar(this, binding.includedBar.toolbar)
                    setupNavButton(response.article)

                    EventTracker.trackArticleView(response.article.id, response.article.title)
                    ArticleTracker.track(response.article.id)

                    // Posted to the default EventBus after each successful load.
                    EventBus.getDefault().post(ArticleOpenedEvent())
                },
                ErrorConsumer(this)
            )

        val fromPushNotification = intent?.extras?.getBoolean("fromPushNotification")
        // Compared with true because the safe call yields a nullable Boolean.
        if (fromPushNotification == true) {
            // Without a preloaded article or "articleId" extra, the path holds 0.
            EventTracker.trackPushNotification("article", "article/${articleId}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every queued Crouton so none shows after this activity is gone.
        Crouton.cancelAllCroutons()
    }

    override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        // The home item goes to ToolbarHelper; anything it does not handle falls back to the
        // default.
        return if (ToolbarHelper.handleHomeItem(this, item)) true else super.onOptionsItemSelected(item)
    }

    override fun cacheArticle(article: Article) {
        articlesById.put(article.id, article)
    }

    /**
     * The activity reassigns articles and calls notifyDataSetChanged after each change.
     */
    class ArticlePagerAdapter(
        var articles: Array<Article>,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return articles.size
        }

        override fun getItem(position: Int): Fragment {
            // Builds a fresh fragment; the state adapter calls this only for positions it has no
            // fragment for.
            return ArticleDetailFragment.newInstance(articles[position])
        }

        fun getArticleAt(position: Int): Article {
            // A position outside the array throws.
            return articles[position]
        }

        /**
         * A page whose article is no longer in articles (a preloaded one replaced by the loaded
         * article) is built again; the others stay.
         */
        override fun getItemPosition(obj: Any): Int =
            if ((obj as ArticleDetailFragment).article in articles) POSITION_UNCHANGED else POSITION_NONE
    }
}
