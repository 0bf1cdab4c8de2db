/*
 * Shows the user's favorite articles in a paged list that refreshes on swipe, loads the next page
 * when scrolled to the end, and opens an article screen on tap. An ArticleListLoader created in
 * onCreate publishes results through resultSubject. onResume subscribes and either builds the
 * adapter on the first result or updates it on later ones, and onPause disposes that subscription
 * and cancels the loader. A FavoriteArticlesChangedEvent received over EventBus between onCreate
 * and onDestroy resets the loader.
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
import app.events.FavoriteArticlesChangedEvent
import app.feed.ArticleListLoader
import app.ui.articlelist.ArticleAdapter
import com.solbevex.pecoapp.extensions.isScrolledToEnd
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.view.article.ArticleActivity
import io.reactivex.disposables.Disposable
import app.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavoriteArticlesFragment : BaseFragment(), ArticleAdapter.OnArticleClickListener {
    private lateinit var viewModel: ArticleListLoader
    /**
     * Set in onCreateView; requireBinding throws if it is still null.
     */
    private var binding: EmptyListBinding? = null
    /**
     * Holds the resultSubject subscription made in each onResume, so results only reach a resumed
     * fragment.
     */
    private var disposable: Disposable? = null

    companion object {
        fun newInstance(): FavoriteArticlesFragment {
            val args = Bundle()
            return FavoriteArticlesFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ArticleListLoader(this)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EmptyListBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireBinding().recyclerView.clearOnScrollListeners()
        // The isDisposed check skips a subscription that onPause has already disposed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onPause() {
        super.onPause()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        viewModel.cancel()
    }

    override fun onResume() {
        super.onResume()

        disposable = viewModel.resultSubject.subscribe { (articles, addedToIndex) ->
            binding?.swipeRefresh?.isRefreshing = false
            // The first result after the view is created finds no adapter and builds the list;
            // later results update that adapter in place.
            if (requireBinding().recyclerView.adapter == null) {
                setupRecyclerView(articles)
            } else {
                updateArticles(articles, addedToIndex)
            }
        }
        // When showProgress is false the list restarts from page 1; otherwise replayLast is called
        // instead of starting a new fetch.
        if (!viewModel.showProgress) {
            viewModel.page = 1
            viewModel.fetch()
        } else {
            viewModel.replayLast()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().recyclerView.setHasFixedSize(true)
        requireBinding().swipeRefresh.setOnRefreshListener {
            viewModel.reset()
            viewModel.fetch()
        }
        requireBinding().recyclerView.setEmptyView(requireBinding().favoriteArticleEmpty)
        requireBinding().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fetches only when more pages exist, no load is running and the last row is
                // reached; the isLoading check keeps one scroll gesture from starting several
                // fetches. For example page 2 becomes 3 before fetch is called.
                if (viewModel.hasNext && !viewModel.isLoading && (recyclerView.layoutManager as LinearLayoutManager).isScrolledToEnd()) {
                    viewModel.page += 1
                    viewModel.fetch()
                }
            }
        })
    }

    override fun onArticleClick(article: Article) {
        // 次に表示する記事のIDリストを設定
        var ids = AppStore.favoriteArticleIds.toMutableList()
        ids.reverse()
        val selectedIndex = ids.indexOf(article.id)
        // Takes up to nine IDs after the tapped one in the reversed list. With 20 IDs and the tap
        // at index 3, indexes 4 to 12 are sent; at index 15, indexes 16 to 19. An ID not in the
        // list gives index -1, so the range starts at 0.
        ids = ids.subList(selectedIndex + 1, if (selectedIndex + 10 >= ids.size) ids.size else (selectedIndex + 10))

        val intent = Intent(activity, ArticleActivity::class.java)
        intent.putExtra("article", article)
        intent.putExtra("NextArticlesId", ids.toIntArray())
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FavoriteArticlesChangedEvent) {
        // Runs on the main thread and only resets the loader; no fetch is started here.
        viewModel.reset()
    }

    private fun requireBinding(): EmptyListBinding {
        return binding!!
    }

    private fun setupRecyclerView(articles: Array<Article>) {
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireBinding().recyclerView.adapter = ArticleAdapter(activity!!, articles, this)
        requireBinding().recyclerView.addItemDecoration(SpacingItemDecoration())
        requireBinding().recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun updateArticles(articles: Array<Article>, addedToIndex: Int) {
        val articleAdapter = requireBinding().recyclerView.adapter as ArticleAdapter
        articleAdapter.articles = articles
        // An index of 0 is handled as a full replacement and redraws everything; any other index
        // is reported as a single row inserted at that position.
        if (addedToIndex == 0) {
            articleAdapter.notifyDataSetChanged()
        } else {
            articleAdapter.notifyItemInserted(addedToIndex)
        }
    }

    /**
     * Adds a 2 px gap below every row.
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = 2
        }
    }
}
