/*
 * Accumulates pages of movies and pushes the running list to subject subscribers as a triple: all
 * movies so far, the loader's result count, and tags. The base loader calls the request,
 * more-pages, item-count and success hooks defined here. Subclasses replace only the request, so
 * they reuse this accumulation and publishing.
 */
package app.feed

import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.TagService
import com.solbevex.pecoapp.api.response.MoviesResponse
import com.solbevex.pecoapp.api.response.PECOAPIResponse
import com.solbevex.pecoapp.api.response.TagsResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.model.Tag
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.trello.rxlifecycle3.components.support.RxFragment

open class PagedMovieList(fragment: RxFragment?, private val withTags: Boolean = false) : PagedLoader<MoviesResponse>(fragment) {

    val subject = PublishSubject.create<Triple<List<Movie>, Int, List<Tag>>>()
	var movies = emptyList<Movie>()

    private var tags = emptyList<Tag>()

    var page = 1

    /**
     * A missing hasNext counts as no further page, and a missing movie list counts as zero items.
     */
    protected open fun hasNextPage(res: MoviesResponse) = res.hasNext == true
	protected open fun countMovies(result: MoviesResponse) = result.movies?.size ?: 0

	protected open fun processMovies(response: MoviesResponse) {
        // With tags enabled, suggested tags are fetched on every page before the movies are
        // appended. If the tag request fails, that page's movies are neither added nor published.
        if (withTags) {
            App.get().retrofit.create(TagService::class.java).tags(suggest = true)
                .subscribeOnIoObserveOnMain()
                .subscribe(SuccessConsumer<TagsResponse>(activity!!) { tr ->
                    tags = tr.tags
                    movies += response.movies ?: emptyList()
                    subject.onNext(Triple(movies, resultCount, tags))
                }, ErrorConsumer(activity))
        } else {
            movies += response.movies ?: emptyList()
            subject.onNext(Triple(movies, resultCount, emptyList()))
        }
	}


    /**
     * Re-emits the stored movies and tags without loading anything, passing zero as the count.
     */
    open fun publishCurrent() {
        subject.onNext(Triple(movies, 0, tags))
    }

    override fun createRequest(): Observable<MoviesResponse> {
        return App.get().retrofit.create(MovieService::class.java).movies(page = page)
    }

    override fun hasMore(r: MoviesResponse) = hasNextPage(r)
	override fun countItems(r: MoviesResponse) = countMovies(r)
	override fun onSuccess(r: MoviesResponse) = processMovies(r)
	/**
	 * Returns to page 1 with an empty movie list; the stored tags are kept.
	 */
	override fun reset() {
		super.reset()
		page = 1
		movies = emptyList()
	}
}
