package app.feed

import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.CategoriesService
import com.solbevex.pecoapp.api.response.SeriesResponse
import com.solbevex.pecoapp.model.Series
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Pager for series category lists. Publishes Pair(series, result offset) on resultSubject.
 */
class SeriesCategoryLoader(fragment: RxFragment) : PagedLoader<SeriesResponse>(fragment) {
    val resultSubject: PublishSubject<Pair<Array<Series>, Int>> = PublishSubject.create()
    var page = 1
    // the pages received so far, re-published by replayLast
    private var series: Array<Series> = arrayOf()

    /**
     * Paging relies on the server's hasNext flag.
     */
    override fun hasMore(res: SeriesResponse): Boolean = res.hasNext

    override fun countItems(result: SeriesResponse): Int = result.series.size

    override fun onSuccess(res: SeriesResponse) {
        // Pages accumulate and page 1 starts the list again. The offset tells consumers where this
        // page begins.
        series = if (page == 1) res.series else series + res.series
        resultSubject.onNext(Pair(series, resultCount))
    }

    /**
     * Re-publish the list so far.
     */
    fun replayLast() {
        // Offset 0 presents the stored pages as a fresh list.
        resultSubject.onNext(Pair(series, 0))
    }

    override fun createRequest(): Observable<SeriesResponse> {
        val categoriesService = App.get().retrofit.create(CategoriesService::class.java)
        // page is sent as set; this class never advances it.
        return categoriesService.comics("49", page)
    }
}
