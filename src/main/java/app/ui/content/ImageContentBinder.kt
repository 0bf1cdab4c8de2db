/*
 * Binds an image content row: an optional title footer, the image loaded by Glide, an underlined
 * source line, an optional tap-through link on the image and an optional comment that can sit
 * beside the image. The image height is set twice through computeImageHeight. It is first set from
 * the width and height stored with the content, so the row has its size before loading, and then
 * again from the decoded drawable's intrinsic size once Glide delivers it. Every tap handler casts
 * the content back to ImageContent and hands a URL built from one of its strings to
 * DeepLinkRouter.
 */
package app.ui.content

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import app.binding.LinearFeedBinding
import app.core.DeepLinkRouter
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.underline
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.ImageContent
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.net.URL

class ImageContentBinder : ContentRenderer {
    /**
     * Opens the content's source string, the same value shown in the source label, as a URL
     * through DeepLinkRouter.
     */
    private fun openSourceUrl(context: Context, content: Content, view: View) {
        val contentUrl = (content as ImageContent).source
        DeepLinkRouter.openUrl(context, URL(contentUrl))
    }

    /**
     * Opens link_url through DeepLinkRouter; render wires this to the image only when link_url is
     * non-blank.
     */
    private fun openLinkUrl(context: Context, content: Content, view: View) {
        val contentUrl = (content as ImageContent).link_url
        DeepLinkRouter.openUrl(context, URL(contentUrl))
    }

    // 画面幅に合わせた高さ（コメントが右側なら70%）を上限付きで求める
    private fun computeImageHeight(context: Context, content: ImageContent, width: Int, height: Int): Int {
        val size = Point()
        // The cast requires the context to be an Activity, because the display size is read from
        // its window manager.
        val activity = context as Activity
        activity.windowManager.defaultDisplay.getSize(size)
        val displayWidth = size.x
        val density = activity.resources.displayMetrics.density
        // 40dp of horizontal space, converted to pixels with the density, is taken off the display
        // width before scaling.
        val availableWidth = displayWidth - 40 * density
        val scale = if (content.commentPosition == ImageContent.CommentPosition.RIGHT) 0.7f else 1.0f
        // A 800x600 image gives 960 * 600 / 800 = 720px, or 504px with RIGHT. The caps are 4500px
        // and 900px, so neither applies.
        val scaledHeight = availableWidth * height / width * scale
        val maxHeightDp = if (content.commentPosition == ImageContent.CommentPosition.RIGHT) 300 else 1500
        val maxHeightPx = maxHeightDp * density
        // The cap wins for tall images: at density 3 on a 1080px display, a 300x2000 image gives
        // 960 * 2000 / 300 = 6400px, cut to 4500px, or 4480px cut to 900px with RIGHT.
        val newHeight = Math.min(scaledHeight, maxHeightPx)
        return newHeight.toInt()
    }

    override fun render(context: Context, article: Article, content: Content, view: View) {
        val imageContent = content as ImageContent
        val viewHolder = LinearFeedBinding.bind(view)

        val title = imageContent.title
        if (!title.isNullOrBlank()) {
            viewHolder.footerText.text = imageContent.title
            viewHolder.footerText.visibility = View.VISIBLE
        } else {
            viewHolder.footerText.visibility = View.GONE
        }

        val density = context.resources.displayMetrics.density
        val contentWidth = imageContent.image.width
        val contentHeight = imageContent.image.height
        // Metadata sizes of zero or less are skipped, leaving the layout height as inflated until
        // the Glide listener sets it.
        if (contentWidth > 0 && contentHeight > 0) {
            viewHolder.media.layoutParams.height = computeImageHeight(context, imageContent, contentWidth, contentHeight)
        }

        Glide.with(context).load(imageContent.image.url).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                val intrinsicWidth = resource?.intrinsicWidth
                val intrinsicHeight = resource?.intrinsicHeight
                // Recomputes from the drawable actually loaded, which replaces the metadata
                // estimate; returning false lets Glide still put the drawable into the view.
                if (intrinsicWidth != null && intrinsicHeight != null) {
                    viewHolder.media.layoutParams.height = computeImageHeight(context, imageContent, intrinsicWidth, intrinsicHeight)
                }
                return false
            }

            // Returning false leaves failure handling to Glide; the height keeps whatever the
            // metadata step set.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false
        }).into(viewHolder.media)

        val source = imageContent.source
        if (!source.isNullOrBlank()) {
            viewHolder.actionText.underline()
            val sourceLabel = String.format(context.getString(R.string.source), imageContent.source)
            viewHolder.actionText.text = sourceLabel
            viewHolder.actionText.setOnClickListener { v -> openSourceUrl(context, content, v) }
            viewHolder.actionText.visibility = View.VISIBLE
        } else {
            viewHolder.actionText.visibility = View.GONE
        }

        val linkUrl = imageContent.link_url
        if (!linkUrl.isNullOrBlank()) {
            viewHolder.media.setOnClickListener { v -> openLinkUrl(context, content, v) }
        }

        val comment = imageContent.comment
        if (!comment.isNullOrBlank()) {
            viewHolder.headline.text = imageContent.comment
            viewHolder.headline.visibility = View.VISIBLE
            // For RIGHT, the row turns horizontal and both columns get zero width, the width a
            // horizontal LinearLayout pairs with layout weights; the image frame also gets a 10dp
            // left gap.
            if (imageContent.commentPosition == ImageContent.CommentPosition.RIGHT) {
                viewHolder.bodyRow.orientation = LinearLayout.HORIZONTAL
                viewHolder.actionRow.layoutParams.width = 0
                viewHolder.mediaFrame.layoutParams.width = 0
                val layoutParams = viewHolder.mediaFrame.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = (10 * density).toInt()
            }
        } else {
            viewHolder.headline.visibility = View.GONE
        }
    }
}
