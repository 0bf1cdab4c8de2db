/*
 * Shows one category's articles in a pull-to-refresh grid and pages more in as the user scrolls.
 * onCreate builds a CategoryArticlesLoader from the Category in the arguments, and onStart
 * subscribes to its subject. Each emission either builds the adapter and grid on first data or
 * pushes new arrays into the existing adapter. The first load runs from setUserVisibleHint or
 * onViewCreated, whichever comes once the view exists and the page is visible. onStop disposes the
 * subscription and cancels the loader, so onStart subscribes again each time.
 */
package com.solbevex.pecoapp.view.home

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.RecyclerRefreshLayoutBinding
import app.dialog.RefreshablePage
import app.feed.CategoryArticlesLoader
import app.base.BaseFragment
import com.solbevex.pecoapp.extensions.isScrolledToEnd
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Category
import com.solbevex.pecoapp.view.article.ArticleActivity
import io.reactivex.disposables.Disposable
import com.solbevex.pecoapp.view.home.ArticleListAdapter as GridArticleListAdapter

class ArticleListFragment : BaseFragment(), RefreshablePage, GridArticleListAdapter.OnArticleClickListener {

    private var category: Category? = null

    /**
     * Stored even before the view exists, so onViewCreated can start the deferred load.
     */
    private var visibleToUser = false
    private lateinit var viewModel:CategoryArticlesLoader
    private var subscription: Disposable? = null

    private var binding: RecyclerRefreshLayoutBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window binding is null and
     * this throws.
     */
    private fun requireBinding(): RecyclerRefreshLayoutBinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set, as newInstance does, and hold a Category under "categoryKey", or
        // this throws.
        category = arguments!!.getSerializable("categoryKey") as Category
        viewModel =
            CategoryArticlesLoader(
                this,
                category!!
            )
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =
                RecyclerRefreshLayoutBinding.inflate(
                    inflater,
                    container,
                    false
                )

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the paging listener added in onViewCreated before the binding is released.
        requireBinding().recyclerView.clearOnScrollListeners()
        binding = null
    }

    override fun onStop() {
        super.onStop()
        subscription?.let { if (!it.isDisposed) it.dispose() }
        viewModel.cancel()
    }

    override fun onArticleClick(article: Article, position:Int) {
        EventTracker.trackClick("article", "article/" + article.id, category?.code ?: "", position)
        val intent = Intent(context, ArticleActivity::class.java)
        intent.putExtra("article", article)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()

        // Each emission pairs the pickup and normal arrays with the index where new items begin.
        subscription = viewModel.getSubject().subscribe { (first, second) ->
            val (pickup, normal) = first
            val addedToIndex = second

            // The spinner is stopped on every emission, whether it came from a fetch or from
            // emitCurrent.
            if (requireBinding().swipeRefreshLayout != null) {
                requireBinding().swipeRefreshLayout.isRefreshing = false
            }

            // No adapter means this view has had no data yet, so a recreated view builds its list
            // again.
            if (requireBinding().recyclerView.adapter == null) {
                setUpArticleList(pickup, normal)
            } else {
                updateArticleList(pickup, normal, addedToIndex)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.visibleToUser = isVisibleToUser
        // Without a view only the flag is kept; onViewCreated then does the load.
        view ?: return

        if (isVisibleToUser) loadArticles()
    }

    override fun loadArticles() {
        // A fresh load restarts at page 1. If there is no category or showProgress is set, the
        // current data is re-emitted instead, so the list still renders without a second request.
        if (category != null && !viewModel.showProgress) {
            viewModel.page = 1
            viewModel.fetch(
                visibleToUser
            )
        } else {
            viewModel.emitCurrent()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().recyclerView.setHasFixedSize(true)

        requireBinding().swipeRefreshLayout.setOnRefreshListener {
            viewModel.reset()
            viewModel.fetch()
        }

        // Load the next page once the list is scrolled to the end
        requireBinding().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Checking hasNext and isLoading stops repeat requests while a page is still
                // loading. For example, reaching the end on page 2 asks for page 3 only once.
                if (viewModel.hasNext && !viewModel.isLoading) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    if (layoutManager.isScrolledToEnd()) {
                        viewModel.page = viewModel.page + 1
                        viewModel.fetch()
                    }
                }
            }
        })

        if (visibleToUser) loadArticles()
    }


    private fun setUpArticleList(pickup: Array<Article>, articles: Array<Article>) {
        val adapter =
            GridArticleListAdapter(requireActivity(), pickup, articles, this)
        val layoutManager = ContentGridLayoutManager(requireActivity(), pickup.size, adapter)
        requireBinding().recyclerView.layoutManager = layoutManager
        requireBinding().recyclerView.adapter = adapter
        // Added only here, and this method runs only while the list has no adapter, so the
        // decoration is not stacked.
        requireBinding().recyclerView.addItemDecoration(SpacingDecoration())
    }

    private fun updateArticleList(pickup: Array<Article>, articles: Array<Article>, addedToIndex: Int) {
        val adapter = requireBinding().recyclerView.adapter as GridArticleListAdapter
        adapter.setPickupArticles(pickup)
        adapter.setArticles(articles)

        // An index of 0 means the list was replaced, so everything is redrawn; any other index
        // marks a single inserted row.
        if (addedToIndex == 0) adapter.notifyDataSetChanged()
        else adapter.notifyItemInserted(addedToIndex)
    }

    companion object {

        fun newInstance(bundle:Bundle?): ArticleListFragment {
            return ArticleListFragment().apply {
                arguments = bundle
            }
        }
    }

    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item gets a 2-pixel gap on its right and bottom edges.
            outRect.right = 2
            outRect.bottom = 2
        }
    }
}
