package app.feed

import app.core.AppStore
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.ArticleService
import com.solbevex.pecoapp.api.response.ArticlesResponse
import com.solbevex.pecoapp.model.Article
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Pager for the locally stored favourite articles. Publishes the cumulative list on resultSubject.
 */
class ArticleListLoader(fragment: RxFragment) : PagedLoader<ArticlesResponse>(fragment) {
    val resultSubject: PublishSubject<Pair<Array<Article>, Int>> = PublishSubject.create()
    var page = 1
    private var articles: Array<Article> = arrayOf()

    /**
     * Counts the stored favourites, not the response. With 30 entries, page 1 gives true; page 2
     * gives false.
     */
    override fun hasMore(res: ArticlesResponse): Boolean =
        AppStore.favoriteArticleIds.size > page * 20

    override fun countItems(result: ArticlesResponse): Int = result.articles!!.size

    override fun onSuccess(res: ArticlesResponse) {
        // The list accumulates; resultCount marks where the new page begins.
        articles += res.articles!!
        resultSubject.onNext(Pair(articles, resultCount))
    }

    fun replayLast() {
        // Offset 0 marks the whole list.
        resultSubject.onNext(Pair(articles, 0))
    }

    override fun reset() {
        super.reset()
        page = 1
        articles = arrayOf()
    }

    override fun createRequest(): Observable<ArticlesResponse> {
        // Must match the 20 in hasMore.
        val pageMax = 20
        // newest first; reverses a copy of the stored list
        val history = AppStore.favoriteArticleIds.toMutableList().apply { reverse() }
        val start = ((page - 1) * pageMax)
        // Clamped to the last index. With 30 entries, page 2 slices 20..29. A page past the end
        // gives an empty range.
        val end = (start + pageMax - 1).let { if (it >= history.size) history.size - 1 else it }
        val idsToQuery = history.slice(start..end)

        val articleService = App.get().retrofit.create(ArticleService::class.java)
        return articleService.articles(idsToQuery)
    }
}
