/*
 * Loads one category's articles page by page, adding each response's pickup and regular articles
 * to running arrays and publishing them through a subject. The overridden hooks supply the request
 * for the current page and report whether more pages exist and how many items a response held.
 * reset returns to page 1 with empty arrays.
 */
package app.feed

import app.base.BaseFragment
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.CategoriesService
import com.solbevex.pecoapp.api.response.CategoryArticleResponse
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Category
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class CategoryArticlesLoader(
    fragment: BaseFragment,
    private val category: Category
) : PagedLoader<CategoryArticleResponse>(fragment) {

    /**
     * Each emission pairs the accumulated (pickup, regular) arrays with a count: resultCount after
     * a page arrives, or 0 when emitCurrent replays the current state.
     */
    private var subject: PublishSubject<Pair<Pair<Array<Article>, Array<Article>>, Int>> = PublishSubject.create()
    var page = 1

    private var pickupArticles: Array<Article> = arrayOf()
    private var articles: Array<Article> = arrayOf()

    fun getSubject() = subject

    /**
     * Sends the arrays held now without a request, with count 0 instead of a page's result count.
     */
    fun emitCurrent() {
        subject.onNext(Pair(Pair(pickupArticles, articles), 0))
    }

    /**
     * After this the next request asks for page 1 again and starts from empty arrays.
     */
    override fun reset() {
        super.reset()
        page = 1
        pickupArticles = arrayOf()
        articles = arrayOf()
    }

    override fun createRequest(): Observable<CategoryArticleResponse> {
        return App.get()
            .retrofit
            .create(CategoriesService::class.java)
            .categoryArticles(category.code, page)
    }

    override fun hasMore(response: CategoryArticleResponse): Boolean {
        return response.hasNext
    }

    override fun countItems(response: CategoryArticleResponse): Int {
        return response.pickupArticles.size + response.articles.size
    }

    override fun onSuccess(response: CategoryArticleResponse) {
        // Array += builds a new combined array, so arrays already sent to subscribers are left
        // unchanged.
        pickupArticles += response.pickupArticles
        articles += response.articles
        subject.onNext(Pair(Pair(pickupArticles, articles), resultCount))
    }
}
