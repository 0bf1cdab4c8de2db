package app.dialog

/**
 * A pager page that reloads its list when it is shown: the comic list overrides refresh, the
 * article list loadArticles.
 */
interface RefreshablePage {
    fun refresh() {
        loadArticles()
    }

    fun loadArticles() {}
}
