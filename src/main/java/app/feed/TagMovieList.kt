/*
 * Feeds the paged movie list with movies for one tag id at the current page; accumulation and
 * publishing come from the base list.
 */
package app.feed

import app.base.BaseFragment
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.response.MoviesResponse
import io.reactivex.Observable

class TagMovieList(fragment: BaseFragment, private val tagId: Int) : PagedMovieList(fragment) {
    override fun createRequest(): Observable<MoviesResponse> {
        return App.get().retrofit.create(MovieService::class.java).moviesByTag(page, tagId)
    }
}
