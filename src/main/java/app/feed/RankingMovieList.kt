/*
 * Reuses the paged list's accumulation and publishing but requests ranked movies for the given
 * period, with a limit that defaults to 20 and the category.
 */
package app.feed

import app.base.BaseFragment
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.response.MoviesResponse
import io.reactivex.Observable

class RankingMovieList(
    fragment: BaseFragment,
    private val period: String,
    private val limit: Int = 20
) : PagedMovieList(fragment) {

    private var category: Int? = null

    override fun createRequest(): Observable<MoviesResponse> {
        return App.get().retrofit.create(MovieService::class.java)
            .moviesRanking(period, limit, category)
    }
}
