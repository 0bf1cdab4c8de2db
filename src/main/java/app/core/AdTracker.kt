package app.core

/**
 * Keeps which movies the user has watched (AppStore.watchedMovieIds, oldest first): the player
 * records each view, and the latest list badges the movies not watched yet.
 */
object AdTracker {
    fun trackMovieView(movieId: Int) {
        val id = movieId.toString()
        AppStore.watchedMovieIds = AppStore.watchedMovieIds.filter { it != id } + id
    }

    fun isAdTarget(movieId: Int): Boolean = !AppStore.watchedMovieIds.contains(movieId.toString())
}
