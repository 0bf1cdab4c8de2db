/*
 * Shows paged article search results for the keyword passed in the launching Intent. onCreate
 * reads the keyword, requests page 1, and then adds a scroll listener that asks for the next page
 * when the list reaches its end. It only does so while hasNextPage is set and no request is
 * running. The first non-empty response builds the adapter and later ones append to it, while an
 * empty response shows a dialog that closes the screen. The loading flag guards against
 * overlapping requests: it is set before each request and cleared on both success branches.
 */
package com.solbevex.pecoapp.view.search

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.articlelist.ArticleAdapter
import app.binding.RecyclerListBinding
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.ArticleService
import com.solbevex.pecoapp.api.response.ArticlesResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.isScrolledToEnd
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.view.article.ArticleActivity
import app.core.ToolbarHelper
import app.ui.BaseActivity

class SearchArticleResultActivity : BaseActivity(), ArticleAdapter.OnArticleClickListener {

    companion object {
        /**
         * Extra key shared by createIntent and onCreate; onCreate asserts the extra is present, so
         * this screen must be started through createIntent.
         */
        private const val KEYWORD_KEY = "keywordKey"

        fun createIntent(context: Context, keyword: String): Intent {
            val intent = Intent(context, SearchArticleResultActivity::class.java)
            intent.putExtra(KEYWORD_KEY, keyword)
            return intent
        }
    }

    private lateinit var binding: RecyclerListBinding
    /**
     * Last requested page number; it starts at 1 and only grows, since the scroll listener
     * increments it just before each follow-up request.
     */
    private var page = 1
    private var loading = false
    /**
     * Stays false until a response with hasNext true arrives, so scrolling cannot trigger a load
     * before the first page has succeeded.
     */
    private var hasNextPage = false

    private fun requestPage(keyword: String, page: Int) {
        loading = true
        val apiService = App.get().retrofit.create(ArticleService::class.java)
        apiService.search(keyword, page)
                .withProgress(this@SearchArticleResultActivity)
                .subscribeOnIoObserveOnMain()
                .subscribe(
                        SuccessConsumer<ArticlesResponse>(this@SearchArticleResultActivity, onResult@{
                            // An empty result on any page, including a later one, shows this
                            // dialog, and pressing OK finishes the activity rather than keeping
                            // the items already shown.
                            if (it.articles.isNullOrEmpty()) {
                                AlertDialog.Builder(this@SearchArticleResultActivity)
                                        .setTitle(resources.getString(R.string.loading_error))
                                        .setMessage(String.format(resources.getString(R.string.search_empty_result_message), keyword, resources.getString(R.string.label_search_results_articles)))
                                        .setPositiveButton(resources.getString(R.string.ok)) { _, _ ->
                                            finish()
                                        }.show()
                                loading = false
                                return@onResult
                            }
                            // The adapter is null only until the first non-empty response, so that
                            // response builds the list and every later one appends to it.
                            if (binding.recyclerView.adapter == null) {
                                initList(it)
                            } else {
                                appendToList(it)
                            }
                            // A null hasNext counts as no further pages, which stops the scroll
                            // listener from requesting more.
                            hasNextPage = it.hasNext == true
                            loading = false
                        }),
                        ErrorConsumer(this@SearchArticleResultActivity)
                )
    }

    private fun initList(res: ArticlesResponse) {
        binding.recyclerView.let { list ->
            list.adapter = ArticleAdapter(this, res.articles ?: emptyArray(), this)
            list.layoutManager = LinearLayoutManager(this)
            // Added once only, because initList runs only while the adapter is still null.
            list.addItemDecoration(BottomSpacingDecoration())
        }
    }

    private fun appendToList(res: ArticlesResponse) {
        binding.recyclerView.let { list ->
            val adapter = list.adapter as ArticleAdapter
            // The old size is the insertion start: with 20 shown and 10 received, the call below
            // becomes notifyItemRangeInserted(20, 10).
            val itemCount = adapter.articles.size
            // Arrays cannot grow, so += builds a new combined array and assigns it back to
            // adapter.articles.
            adapter.articles += (res.articles ?: emptyArray())
            adapter.notifyItemRangeInserted(itemCount, adapter.articles.size - itemCount)
        }
    }

    override fun onArticleClick(article: Article) {
        val intent = Intent(this, ArticleActivity::class.java)
        intent.putExtra("article", article)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if the activity was started without the keyword extra.
        val keyword = intent.extras?.getString(KEYWORD_KEY)!!

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        ToolbarHelper.setupToolbar(this, toolbar, keyword)

        // First page of search results
        requestPage(keyword, page)

        // Subsequent pages: scrolling
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The loading check keeps repeated onScrolled calls near the end from requesting
                // the same page twice while a request is still running.
                if (hasNextPage && loading.not()) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (layoutManager.isScrolledToEnd()) {
                        // The field is incremented first, and the new value is then passed to
                        // requestPage as its parameter.
                        page++
                        requestPage(keyword, page)
                    }
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return ToolbarHelper.handleHomeItem(this, item) || super.onOptionsItemSelected(item)
    }

    // Small gap below every item
    class BottomSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Offsets are in pixels, so this adds 2 px below each item regardless of screen
            // density.
            outRect.bottom = 2
        }
    }
}
