/*
 * Image block of content with optional title, comment, source and link.
 */
package com.solbevex.pecoapp.model

class ImageContent(
    val title: String?,
    val comment: String?,
    val source: String?,
    val image: ArticleImage,
    var link_url: String?,
    private val textPosition: String?
) : Content() {
    enum class CommentPosition { BOTTOM, RIGHT }

    /**
     * Matching is exact and case-sensitive, so null or any other value, such as "Right", falls
     * back to BOTTOM.
     */
    val commentPosition: CommentPosition
        get() = when (textPosition) {
            "bottom" -> CommentPosition.BOTTOM
            "right" -> CommentPosition.RIGHT
            else -> CommentPosition.BOTTOM
        }
}
