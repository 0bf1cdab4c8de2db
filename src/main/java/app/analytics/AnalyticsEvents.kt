package app.analytics

import io.repro.android.Repro

/**
 * Movie-count milestones sent when the player closes: after the first movie viewed and after 50.
 */
object AnalyticsEvents {
    fun trackMovieViewed() = Repro.track("movie_viewed")

    fun trackMovieViewedBulk() = Repro.track("movie_viewed_bulk")
}
