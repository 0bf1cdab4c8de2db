package app.feed

import app.core.AppStore
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.response.MoviesResponse
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.Observable

/**
 * Paged loader for the locally stored movie history.
 */
class MovieListLoader(fragment: RxFragment) : PagedMovieList(fragment) {
    private val currentPageMovies: List<Int>
        get() {
            // newest first; reverses a copy of the stored list
            val movieHistory = AppStore.watchedMovieIds.toMutableList().apply { reverse() }
            val pageMax = 20
            val start = ((page - 1) * pageMax)
            // Clamped to the last index. Seven movies on page 1 slice 0..6, and a page past the
            // end yields an empty list.
            val end = (start + pageMax - 1).let { if (it >= movieHistory.size) movieHistory.size - 1 else it }
            return movieHistory.slice(start..end)
        }

    /**
     * The 20 must match pageMax.
     */
    override fun hasNextPage(res: MoviesResponse): Boolean =
        AppStore.watchedMovieIds.size > page * 20

    /**
     * Build the request for the current page. Returns an empty observable when there are no
     * movies to load.
     */
    override fun createRequest(): Observable<MoviesResponse> {
        val idsToQuery = currentPageMovies
        if (idsToQuery.isEmpty()) {
            // Completes without emitting, so no response is delivered and no request is made.
            return Observable.empty()
        }

        val movieService = App.get().retrofit.create(MovieService::class.java)
        return movieService.movies(idsToQuery)
    }

}
