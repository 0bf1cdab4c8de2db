package app.events

/**
 * Posted when a movie starts playing, after it has been added to the watched-movie history.
 */
class MoviePlayedEvent(val movieId: Int)
