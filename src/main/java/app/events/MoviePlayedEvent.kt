package app.events

/**
 * Posted when a movie starts playing; the watched movie list reloads on it.
 */
class MoviePlayedEvent(val movieId: Int)
