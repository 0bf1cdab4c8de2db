package image

import com.bumptech.glide.request.RequestOptions

/**
 * Glide options shared by the image rows.
 */
object ImageOptions {
    /**
     * Round thumbnail, as the tag profile header shows it.
     */
    fun thumbnailOptions(): RequestOptions = RequestOptions.circleCropTransform()
}
