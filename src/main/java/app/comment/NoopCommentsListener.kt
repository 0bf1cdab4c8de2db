/*
 * Default CommentDialog dismiss listener, ignoring both comments and refresh flag.
 */
package app.comment

import com.solbevex.pecoapp.model.MovieComment

@JvmField
val NoopCommentsListener: (Array<MovieComment>, Boolean) -> Unit = { _, _ -> }
