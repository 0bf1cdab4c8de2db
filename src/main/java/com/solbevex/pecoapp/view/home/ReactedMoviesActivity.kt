/*
 * Shows the current user's movies from UserService.randomReactionMovies, called with the user id
 * and 30, as a list, and opens a details screen when one is tapped. onCreate sets up the layout
 * and toolbar, then starts the request. On success the response's movies are stored and given to a
 * new adapter. Taps read that stored list.
 */
package com.solbevex.pecoapp.view.home

import app.analytics.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.api.response.MoviesResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity
import app.core.ToolbarHelper
import app.core.UserIdentity
import app.binding.RecyclerWithBarBinding
import java.io.Serializable
import app.ui.BaseActivity

class ReactedMoviesActivity : BaseActivity(), HomeMovieAdapter.OnMovieClickListener {

    private lateinit var binding: RecyclerWithBarBinding
    /**
     * Stays empty until the request succeeds, and is replaced on each success.
     */
    private var movies: List<Movie> = emptyList()

    private fun loadReactedMovies() {
        val userService = App.get().retrofit.create(UserService::class.java)
        userService.randomReactionMovies(UserIdentity.getUserId(), 30)
            .withProgress(this).subscribeOnIoObserveOnMain()
            .subscribe(SuccessConsumer(this) { res ->
                movies = res.movies.orEmpty()
                // Both movies and the adapter take the same orEmpty list, so adapter positions
                // index movies directly.
                showMovies(res)
            }, ErrorConsumer(this))
    }

    private fun showMovies(response: MoviesResponse) {
        binding.recyclerView.adapter = HomeMovieAdapter(
            context = this,
            tag = null,
            movies = response.movies.orEmpty(),
            hasTopAd = false,
            listener = this
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onMovieClick(movie: Movie?, position: Int) {
        // A null movie is ignored, so nothing is tracked or opened.
        movie ?: return
        EventTracker.trackClick("movie", "movie/${movie.id}", "movie_reacted", position)
        // With 5 movies and position 2, the slice 2..4 sends movies 2, 3 and 4 as one array under
        // "movies".
        startActivity(Intent(this, MovieDetailsActivity::class.java).apply {
            // Pass the clicked movie and every one after it
            putExtra("movies", movies.slice(position..movies.size - 1).toTypedArray() as Serializable)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerWithBarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val title = resources.getString(R.string.movie_title_reacted_movie)
        ToolbarHelper.setupToolbar(this, binding.includedBar.toolbar, title)

        // Runs after binding is set, because the success callback writes to binding.recyclerView.
        loadReactedMovies()
    }

    /**
     * Returns true if ToolbarHelper handles the item. Otherwise the base class decides.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        if (ToolbarHelper.handleHomeItem(this, item)) true else super.onOptionsItemSelected(item)

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ReactedMoviesActivity::class.java)
    }
}
