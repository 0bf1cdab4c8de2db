/*
 * Serializable thumbnail with an image, optional source details and a private style string that is
 * read back as the ThumbnailStyle enum.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable

class Thumbnail(val imageUrl: ImageUrl,
                val source: String?,
                val sourceText: String?,
                private val thumbnailStyle: String?) : Serializable {

    enum class ThumbnailStyle {
        CONTAIN, COVER
    }

    val style: ThumbnailStyle
        get() = when (thumbnailStyle) {
            "contain" -> ThumbnailStyle.CONTAIN
            "cover" -> ThumbnailStyle.COVER
            else -> ThumbnailStyle.COVER
        }
}
