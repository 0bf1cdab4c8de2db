/*
 * Supplies the user service request for favorite movies, one page per call, passing the inherited
 * page number by name.
 */
package app.feed

import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.api.response.MoviesResponse
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.Observable

/**
 * Pager for the user's favorite movies.
 */
class UserFavoritesLoader(fragment: RxFragment) : PagedMovieList(fragment) {
    override fun createRequest(): Observable<MoviesResponse> {
        val userService = App.get().retrofit.create(UserService::class.java)
        return userService.userFavoriteMovies(page = page)
    }
}
