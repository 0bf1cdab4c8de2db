package app.events

/**
 * Posted by a player page when it becomes the visible page; id is its movie id.
 */
class CurrentMovieChangedEvent(val id: Int)
