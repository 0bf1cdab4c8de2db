/*
 * Shows the articles of one series as a list under a header with the series image, detail and
 * author, and loads more pages as the user scrolls. onCreate reads the series id, builds a
 * SeriesArticleLoader and either starts at page 1 or replays the loader's last result, then ties
 * reaching the list's end to fetching the next page. Results come only through the loader's
 * resultSubject, which is subscribed in onResume and disposed in onPause. The first result builds
 * the adapter and header, and later results are appended. Tapping a row opens ArticleActivity for
 * that article.
 */
package com.solbevex.pecoapp.view.article

import app.analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DetailScreenBinding
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.isScrolledToEnd
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Series
import app.core.ToolbarHelper
import app.feed.SeriesArticleLoader
import io.reactivex.disposables.Disposable
import app.ui.BaseActivity

class SeriesArticlesActivity : BaseActivity(),
    SeriesArticlesAdapter.ArticleClickListener {

    private lateinit var binding: DetailScreenBinding
    private lateinit var viewModel: SeriesArticleLoader
    /**
     * Holds the resultSubject subscription from onResume until onPause disposes it.
     */
    private var disposable: Disposable? = null

    private fun setupList(articles: Array<Article>) {
        // appendArticles later casts this adapter back, so it must stay a SeriesArticlesAdapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = SeriesArticlesAdapter(this, articles, this)
        // スクロールは外側の NestedScrollView で行う
        binding.recyclerView.isNestedScrollingEnabled = false
    }

    private fun showSeriesInfo(series: Series, authorName: String) {
        findViewById<TextView>(R.id.titleText).text = series.name
        Glide.with(this)
            .load(series.imageUrl.large)
            .placeholder(R.drawable.no_image)
            .into(binding.imageView)
        binding.subtitleView.text = series.detail
        binding.titleView.text = authorName
    }

    /**
     * Builds a new array from the old articles plus the batch and reassigns it; addedToIndex is
     * the start of the insert, e.g. 20 shown plus 20 new at index 20 gives
     * notifyItemRangeInserted(20, 20), while 0 sends a full refresh.
     */
    private fun appendArticles(articles: Array<Article>, addedToIndex: Int) {
        val adapter = binding.recyclerView.adapter as SeriesArticlesAdapter

        adapter.articles = (adapter.articles + articles)
        if (addedToIndex == 0) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemRangeInserted(addedToIndex, articles.size)
        }
    }

    override fun onArticleClick(article: Article, position: Int) {
        // position is the adapter position that the row's click listener passes in.
        EventTracker.trackClick("article", "article/${article.id}", "comic", position)
        val intent = Intent(this, ArticleActivity::class.java)
        intent.putExtra("article", article)
        // シリーズ記事は常にページ送りコントロールを無効にする
        intent.putExtra("disablePageControl", true)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Toolar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        ToolbarHelper.setupToolbar(this, toolbar,
            getString(R.string.title_series_articles))

        //region 遷移元から series id を受け取る
        val seriesId = intent?.extras?.getInt("seriesId") ?: return
        //endregion

        viewModel = SeriesArticleLoader(this, seriesId)
        // When the loader reports showProgress, its last result is replayed and no new fetch
        // starts; otherwise paging restarts from page 1.
        if (!viewModel.showProgress) {
            viewModel.page = 1
            viewModel.fetch()
        } else {
            viewModel.replayLast()
        }

        //region Tracker
        EventTracker.trackPageView("series/${seriesId}")
        //endregion


        //region 次ページの読み込み
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
            v ?: return@OnScrollChangeListener
            // 次のページがなければ、なにもしない
            if (!viewModel.hasNext) return@OnScrollChangeListener
            // ローディング中のときは、なにもしない
            if (viewModel.isLoading) return@OnScrollChangeListener
            // スクロールがさらにある場合は、なにもしない
            if (!(binding.recyclerView.layoutManager as LinearLayoutManager).isScrolledToEnd()) return@OnScrollChangeListener

            // 次の条件に合致した場合のみ、次のページを読み込む

            viewModel.page += 1
            // page is raised before the call, so fetch runs with the next number, e.g. 1 becomes
            // 2.
            viewModel.fetch()
        })
        //endregion
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // 戻るボタン
        if (ToolbarHelper.handleHomeItem(this, item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val seriesArticlesObs = viewModel.resultSubject
        // Subscribed on each resume, as onPause disposes it. One subscription serves both cases: a
        // null adapter marks the first result, which builds the list and the series header, and
        // every later result is appended.
        disposable = seriesArticlesObs.subscribe {
            // Each emission is a pair of a result and the insert index, and the result is a pair
            // of series and articles.
            val (result, addedToIndex) = it
            val (series, articles) = result

            val adapter = binding.recyclerView.adapter
            if (adapter == null) {
                // 初回表示用
                setupList(articles)

                // An empty first page gives an empty author name.
                val authorName = articles.firstOrNull()?.author?.name ?: ""
                // The first result must carry a series, because series!! throws on null.
                showSeriesInfo(series!!, authorName)
            } else {
                // 継ぎ足し
                appendArticles(articles, addedToIndex)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        // Each pause ends both the subscription and the loader's work through cancel; onResume
        // only resubscribes and starts no fetch itself.
        viewModel.cancel()
    }

}
