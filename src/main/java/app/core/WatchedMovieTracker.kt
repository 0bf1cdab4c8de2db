package app.core

/**
 * Keeps the watched-movie history (AppStore.watchedMovieIds, oldest first) that the WATCHED list
 * and the "new" badge read.
 */
object WatchedMovieTracker {

    /**
     * Called when a movie starts playing: moves its id to the end of the history.
     */
    fun trackMovieView(movieId: Int) {
        AppStore.watchedMovieIds = AppStore.watchedMovieIds.filter { it != movieId } + movieId
    }

    /**
     * True for a movie that has not been played yet.
     */
    fun isUnwatched(movieId: Int): Boolean = !AppStore.watchedMovieIds.contains(movieId)
}
