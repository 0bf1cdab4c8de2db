/*
 * Serializable series record; its nested Period turns an optional start and end date pair into
 * text.
 */
package com.solbevex.pecoapp.model

import app.core.DateFormats
import java.io.Serializable
import java.util.Date

class Series(
    val id: Int, val name: String,
    val detail: String, val imageUrl: ImageUrl,
    val isNew: Boolean, val updated: Date) : Serializable {

    class Period(val start: Date?, val end: Date?) : Serializable {
        /**
         * Both dates are needed: if either is null the result is an empty string, otherwise each
         * is formatted by DateFormats and the two are joined with " ~ ".
         */
        override fun toString() = if (start != null && end != null) {
            "${DateFormats.instance.formatLongDate(start)} ~ ${DateFormats.instance.formatLongDate(end)}"

        } else {
            ""
        }
    }
}
