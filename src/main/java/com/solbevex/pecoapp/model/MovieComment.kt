/*
 * Serializable comment on a movie, with status, timing and creation date; its text content is
 * typed by an enum that has only TEXT.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable
import java.util.Date

class MovieComment(
    val id: Int,
    val isMine: Boolean,
    val content: Content,
    val status: String,
    val timing: Double,
    val created: Date
) : Serializable {
    class Content(val type: Type, val text: String) : Serializable {
        enum class Type { TEXT }
    }
}
