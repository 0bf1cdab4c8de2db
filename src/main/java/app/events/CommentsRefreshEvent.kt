package app.events

/**
 * Posted by a player page when it becomes the visible page; id is its movie id.
 */
class CommentsRefreshEvent(val id: Int)
