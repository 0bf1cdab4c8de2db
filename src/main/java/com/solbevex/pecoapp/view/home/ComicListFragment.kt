/*
 * Shows one category's series in a vertical list, loading pages through SeriesCategoryLoader.
 * onResume subscribes to the loader's results, and onPause disposes that subscription and cancels
 * the loader. The first result creates the adapter, and later results replace its array and notify
 * either a full change or an insertion. A scroll listener asks for the next page at the list's
 * end. refresh restarts at page 1, and tapping a series opens SeriesArticlesActivity.
 */
package com.solbevex.pecoapp.view.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.binding.RecyclerBinding
import app.dialog.RefreshablePage
import app.feed.SeriesCategoryLoader
import com.solbevex.pecoapp.extensions.isScrolledToEnd
import com.solbevex.pecoapp.model.Category
import com.solbevex.pecoapp.model.Series
import com.solbevex.pecoapp.view.article.SeriesArticlesActivity
import io.reactivex.disposables.Disposable

class ComicListFragment : BaseFragment(), RefreshablePage, ComicListAdapter.OnSeriesClickListener {

    companion object {
        /**
         * onCreate reads "categoryKey" from this bundle, so it needs to hold a Category.
         */
        fun newInstance(bundle: Bundle?): ComicListFragment =
            ComicListFragment().apply { arguments = bundle }
    }

    private var _binding: RecyclerBinding? = null
    /**
     * Throws if accessed before onCreateView assigns the binding.
     */
    private val binding: RecyclerBinding get() = _binding!!
    private var category: Category? = null
    private lateinit var viewModel: SeriesCategoryLoader
    private var subscription: Disposable? = null
    private var needsRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment has no arguments or if the key holds no Category.
        val args = arguments!!
        category = args.getSerializable("categoryKey") as Category
        viewModel = SeriesCategoryLoader(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in onViewCreated.
        binding.recyclerView.clearOnScrollListeners()
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the subscribe in onResume, so the paused fragment receives no results.
        subscription?.let { if (!it.isDisposed) it.dispose() }
        viewModel.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)

                // These guards keep scrolling from requesting a page past the last one or one
                // already in flight.
                if (!viewModel.hasNext) return
                if (viewModel.isLoading) return

                // Load the next page once the list is scrolled to its end
                val layoutManager = rv.layoutManager as LinearLayoutManager
                if (!layoutManager.isScrolledToEnd()) return

                viewModel.page += 1
                viewModel.fetch()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Each result carries the full series array and the index where new items begin.
        subscription = viewModel.resultSubject.subscribe { (comics: Array<Series>, addedToIndex: Int) ->
            if (binding.recyclerView.adapter == null) {
                setupRecyclerView(comics)
            } else {
                updateComics(comics, addedToIndex)
            }
        }

        // While showProgress is set, the last result is replayed instead of restarting at page
        // 1.
        if (!viewModel.showProgress) {
            // Restarts at page 1, passing true once refresh has run.
            viewModel.page = 1
            viewModel.fetch(needsRefresh)
        } else {
            viewModel.replayLast()
        }
    }

    private fun setupRecyclerView(comics: Array<Series>) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            // The adapter starts with the first result's array and reports clicks to this
            // fragment.
            adapter = ComicListAdapter(requireActivity(), comics, this@ComicListFragment)
            adapter?.notifyDataSetChanged()
            isNestedScrollingEnabled = false
        }
    }

    private fun updateComics(comics: Array<Series>, addedToIndex: Int) {
        val adapter = binding.recyclerView.adapter as ComicListAdapter
        adapter.setSeries(comics)
        // Index 0 means the list was reloaded from the start, so every row is redrawn; any other
        // index is announced as one insertion there.
        if (addedToIndex == 0) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemInserted(addedToIndex)
        }
    }

    override fun refresh() {
        // Skipped while the loader shows progress or when no category was read.
        if (category != null && !viewModel.showProgress) {
            viewModel.apply {
                page = 1
                fetch()
            }
        }

        // Set even when the fetch above is skipped, so the next load in onResume passes true.
        needsRefresh = true
    }

    override fun onSeriesClick(comic: Series) {
        val intent = Intent(activity, SeriesArticlesActivity::class.java)
        // SeriesArticlesActivity receives the series id under "seriesId".
        intent.putExtra("seriesId", comic.id)
        startActivity(intent)
    }
}
