/*
 * Fetches the articles of one series page by page, following the server's hasNext. Each page's
 * series and articles are published with the offset where that page starts. Only the latest page
 * is kept, and the caller advances page.
 */
package app.feed

import com.solbevex.pecoapp.App
import app.ui.BaseActivity
import com.solbevex.pecoapp.api.SeriesService
import com.solbevex.pecoapp.api.response.SeriesArticleResponse
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Series
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Pager for series articles. Publishes Pair(Pair(series, articles), result offset) on resultSubject.
 */
class SeriesArticleLoader(
    activity: BaseActivity,
    private val seriesId: Int
) : PagedLoader<SeriesArticleResponse>(activity) {
    val resultSubject: PublishSubject<Pair<Pair<Series?, Array<Article>>, Int>> = PublishSubject.create()
    var page = 1
    /**
     * Holds just the last response. replayLast republishes it at offset 0 and does nothing before
     * the first success.
     */
    private var lastResult: Pair<Series?, Array<Article>>? = null

    override fun hasMore(res: SeriesArticleResponse): Boolean = res.hasNext

    /**
     * The article count feeds the base class offsets. With ten articles per page, page 2 is
     * published at offset 10.
     */
    override fun countItems(result: SeriesArticleResponse): Int = result.articles.size

    override fun onSuccess(res: SeriesArticleResponse) {
        lastResult = Pair(res.series, res.articles)
        resultSubject.onNext(Pair(Pair(res.series, res.articles), resultCount))
    }

    fun replayLast() {
        lastResult?.let { resultSubject.onNext(Pair(it, 0)) }
    }

    override fun createRequest(): Observable<SeriesArticleResponse> {
        val seriesService = App.get().retrofit.create(SeriesService::class.java)
        return seriesService.seriesArticles(seriesId, page)
    }
}
