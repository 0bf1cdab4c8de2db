/*
 * Feeds the paged movie list from the user recommendation endpoint for the current page;
 * accumulation and publishing come from the base list.
 */
package app.feed

import app.base.BaseFragment
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.api.response.MoviesResponse
import io.reactivex.Observable

class RecommendedMovieList(fragment: BaseFragment) : PagedMovieList(fragment) {
    override fun createRequest(): Observable<MoviesResponse> {
        return App.get().retrofit.create(UserService::class.java)
            .userRecommendMovies(page = page)
    }
}
