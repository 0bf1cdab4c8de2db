package app.comment

import app.analytics.EventTracker
import app.feed.MovieCommentsManager

/**
 * Confirm action that passes commentId unchanged to deleteComment and records the deletion for
 * movieId.
 */
class DeleteCommentAction(
    private val manager: MovieCommentsManager,
    private val commentId: Int,
    private val movieId: Int
): () -> Unit {
    override fun invoke() {
        manager.deleteComment(commentId)
        EventTracker.trackDeleteComment(movieId)
    }
}
