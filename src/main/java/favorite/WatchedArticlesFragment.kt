/*
 * Shows a paged, pull-to-refresh list of watched articles from ArticlePager and opens
 * ArticleActivity for a tapped article. The pager and the EventBus registration are set up once
 * per fragment in onCreate. The result subscription lives only between onResume and onPause. Each
 * emission carries the article array and an insert index: the first one builds the adapter, and
 * later ones swap the array and notify. Scrolling to the end advances the page and fetches again,
 * and an ArticleOpenedEvent resets the pager.
 */
package favorite

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyListBinding
import app.core.AppStore
import app.events.ArticleOpenedEvent
import app.feed.ArticlePager
import app.ui.articlelist.ArticleAdapter
import com.solbevex.pecoapp.extensions.isScrolledToEnd
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.view.article.ArticleActivity
import io.reactivex.disposables.Disposable
import app.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WatchedArticlesFragment : BaseFragment(), ArticleAdapter.OnArticleClickListener {
    /**
     * Set in onCreateView; every later access unwraps it with !!, so those paths assume the view
     * has been created.
     */
    private var binding: EmptyListBinding? = null
    /**
     * Held only from onResume until onPause or onDestroyView, which both dispose it so emissions
     * stop reaching the list.
     */
    private var subscription: Disposable? = null
    private lateinit var viewModel: ArticlePager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ArticlePager(this)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EmptyListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.recyclerView.setHasFixedSize(true)
        // A pull calls reset and then fetch; the spinner is switched off by the result subscriber
        // set up in onResume, not here.
        binding!!.swipeRefresh.setOnRefreshListener {
            viewModel.reset()
            viewModel.fetch()
        }
        binding!!.recyclerView.setEmptyView(binding!!.watchedArticleEmpty)
        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Another page is requested only when the pager reports more pages, no request is
                // loading and the last row is in view. The isLoading check keeps the many scroll
                // callbacks during a load from advancing the page again.
                if (viewModel.hasNext) {
                    if (!viewModel.isLoading) {
                        if ((recyclerView.layoutManager as LinearLayoutManager).isScrolledToEnd()) {
                            // The page is advanced before fetch is called, so a list on page 2
                            // asks for page 3.
                            viewModel.page += 1
                            viewModel.fetch()
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.recyclerView.clearOnScrollListeners()
        if (subscription != null) {
            if (!subscription!!.isDisposed) subscription!!.dispose()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each emission is destructured into the article array and an insert index, and the
        // refresh spinner is stopped first.
        subscription = viewModel.resultSubject
                    .subscribe { (first, second) ->
                        if (binding != null) binding!!.swipeRefresh.isRefreshing = false
                        if (binding!!.recyclerView.adapter == null) {
                            setupList(first)
                        } else {
                            updateList(first, second)
                        }
                    }
        // When showProgress is false, loading restarts from page 1. Otherwise replayLast is
        // called instead of a new fetch.
        if (!viewModel.showProgress) {
            viewModel.page = 1
            viewModel.fetch()
        } else {
            viewModel.replayLast()
        }
    }

    override fun onPause() {
        super.onPause()
        if (subscription != null) {
            if (!subscription!!.isDisposed) subscription!!.dispose()
        }
        // The subscriber is disposed before cancel is called on the pager, so results that arrive
        // after the pause are not delivered to the list.
        viewModel.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so ArticleOpenedEvent is still received while
        // the fragment is paused or its view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun setupList(articles: Array<Article>) {
        // Runs for the first emission after a view is created, attaching the layout manager,
        // adapter and spacing decoration together.
        binding!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerView.adapter = ArticleAdapter(activity!!, articles, this@WatchedArticlesFragment)
        binding!!.recyclerView.addItemDecoration(BottomSpacingDecoration())
        if (binding!!.recyclerView.adapter != null) {
            binding!!.recyclerView.adapter!!.notifyDataSetChanged()
        }
    }

    private fun updateList(articles: Array<Article>, addedToIndex: Int) {
        val adapter = binding!!.recyclerView.adapter as ArticleAdapter
        adapter.articles = articles
        // An index of 0 redraws the whole list. Any other index signals the rows inserted from that
        // position to the end.
        if (addedToIndex == 0) adapter.notifyDataSetChanged() else adapter.notifyItemRangeInserted(
            addedToIndex, articles.size - addedToIndex
        )
    }

    override fun onArticleClick(article: Article) {
        // Works on a reversed copy of the stored ids. With 15 ids and the tapped one at index 3,
        // endIndex is 13 and subList(4, 13) gives nine ids. At index 10, endIndex 20 is clamped to
        // 15, which gives four ids. An id that is not in the list gives index -1, so the slice
        // starts at position 0.
        val ids = AppStore.watchedArticleIds.toMutableList()
        ids.reverse()
        val indexOf = ids.indexOf(article.id)
        // Ids of up to nine articles following the clicked one
        val endIndex = indexOf + 10
        val nextIds = ids.subList(indexOf + 1, if (endIndex >= ids.size) ids.size else endIndex)
        val intent = Intent(activity, ArticleActivity::class.java)
        intent.putExtra("article", article)
        // The following ids are sent as an IntArray under NextArticlesId, next to the tapped
        // article.
        intent.putExtra("NextArticlesId", nextIds.toIntArray())
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ArticleOpenedEvent) {
        // Runs on the main thread, as ThreadMode.MAIN requests. It only resets the pager and does
        // not fetch, so the next onResume or refresh decides what loads.
        viewModel.reset()
    }

    companion object {
    }

    internal class BottomSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Adds a 2-pixel gap below every row.
            outRect.bottom = 2
        }
    }
}
