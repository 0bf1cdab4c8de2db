/*
 * Shows paged movie search results for a keyword, with the same request, append and scroll-to-load
 * flow as the article search screen. The differences are that hasNextPage is updated inside
 * initList and appendToList, and the toolbar comes from the included bar layout. Clicks are also
 * reported to EventTracker before the details screen opens, and each resume hands PromptSchedule a
 * callback that shows the review dialog. Only the loading flag, set before a request and cleared
 * on success, prevents overlapping page requests.
 */
package com.solbevex.pecoapp.view.search

import app.analytics.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerWithBarBinding
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.response.MoviesResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.isScrolledToEnd
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.view.home.HomeMovieAdapter
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity
import app.core.PromptSchedule
import app.core.ToolbarHelper
import review.ReviewDialog
import app.ui.BaseActivity

class SearchMovieResultActivity : BaseActivity(), HomeMovieAdapter.OnMovieClickListener {

    companion object {
        /**
         * Extra key read in onCreate with !!, so callers must build the Intent through
         * createIntent.
         */
        private const val KEYWORD_KEY = "keywordKey"

        fun createIntent(context: Context, keyword: String): Intent {
            val intent = Intent(context, SearchMovieResultActivity::class.java)
            intent.putExtra(KEYWORD_KEY, keyword)
            return intent
        }
    }

    private lateinit var binding: RecyclerWithBarBinding
    private var page = 1
    private var loading = false
    private var hasNextPage = false

    private fun requestPage(keyword: String, page: Int) {
        loading = true
        val apiService = App.get().retrofit.create(MovieService::class.java)
        apiService.search(keyword, page)
                .withProgress(this@SearchMovieResultActivity)
                .subscribeOnIoObserveOnMain()
                .subscribe(
                        SuccessConsumer<MoviesResponse>(this@SearchMovieResultActivity, onResult@{
                            // An empty page, whether first or later, shows the dialog and closes
                            // the screen on OK; hasNextPage is left unchanged because it is set
                            // only in initList or appendToList.
                            if (it.movies.isNullOrEmpty()) {
                                AlertDialog.Builder(this@SearchMovieResultActivity)
                                        .setTitle(resources.getString(R.string.loading_error))
                                        .setMessage(String.format(resources.getString(R.string.search_empty_result_message), keyword, resources.getString(R.string.label_search_results_movies)))
                                        .setPositiveButton(resources.getString(R.string.ok)) { _, _ ->
                                            finish()
                                        }.show()
                                loading = false
                                return@onResult
                            }
                            // A null adapter means no page has loaded yet, so the first non-empty
                            // response builds the list and later ones append to it.
                            if (binding.recyclerView.adapter == null) {
                                initList(it)
                            } else {
                                appendToList(it)
                            }
                            loading = false
                        }),
                        ErrorConsumer(this@SearchMovieResultActivity)
                )
    }

    private fun initList(res: MoviesResponse) {
        // A null hasNext is treated as no more pages.
        hasNextPage = res.hasNext == true
        binding.recyclerView.let { list ->
            list.adapter = HomeMovieAdapter(this, null, res.movies ?: listOf(), false, listener = this)
            list.layoutManager = LinearLayoutManager(this)
        }
    }

    private fun appendToList(res: MoviesResponse) {
        // Refreshed on every appended page, so a final page with hasNext false stops further
        // scroll loads.
        hasNextPage = res.hasNext == true
        binding.recyclerView.let { list ->
            val adapter = list.adapter as HomeMovieAdapter
            // The count before the update is the insertion start: with 20 items and 10 new movies,
            // the call becomes notifyItemRangeInserted(20, 10).
            val itemCount = adapter.itemCount
            // A new list is built from the current movies plus the new ones, falling back to an
            // empty list when movies is null, and handed to updateMovies.
            adapter.updateMovies(adapter.movies + (res.movies ?: listOf()))
            adapter.notifyItemRangeInserted(itemCount, adapter.itemCount - itemCount)
        }
    }

    /**
     * Clicks that deliver a null movie are ignored, so nothing is tracked and nothing opens.
     */
    override fun onMovieClick(movie: Movie?, position: Int) {
        if (movie != null) {
            // The click is reported with the movie id path and the list position supplied by the
            // adapter.
            EventTracker.trackClick("movie", "movie/${movie.id}", "search_result", position)
            val intent = Intent(this@SearchMovieResultActivity, MovieDetailsActivity::class.java)
            // Only the movie id is passed on, under the "movieId" key, instead of the whole
            // object.
            intent.putExtra("movieId", movie.id)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerWithBarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if the keyword extra is absent.
        val keyword = intent.extras?.getString(KEYWORD_KEY)!!

        val toolbar = binding.includedBar.toolbar
        ToolbarHelper.setupToolbar(this, toolbar, keyword)

        // First page of search results
        requestPage(keyword, page)

        // Subsequent pages: scrolling
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Loads the next page only when more pages exist and no request is in flight,
                // which stops repeated scroll events from duplicating requests.
                if (hasNextPage && loading.not()) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (layoutManager.isScrolledToEnd()) {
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

    override fun onResume() {
        super.onResume()
        // Runs on every resume; whether the review dialog callback actually fires is decided
        // inside PromptSchedule.
        PromptSchedule.showPrompt(supportFragmentManager, this) {
            ReviewDialog.showIfNeeded(supportFragmentManager)
        }
    }
}
