package app.core

/**
 * Keeps the history of watched articles (AppStore.watchedArticleIds, oldest first).
 */
object ArticleTracker {
    /** Records an opened article as the most recent one; an article opened before moves to the end. */
    fun track(articleId: Int) {
        AppStore.watchedArticleIds = AppStore.watchedArticleIds.filter { it != articleId } + articleId
    }
}
