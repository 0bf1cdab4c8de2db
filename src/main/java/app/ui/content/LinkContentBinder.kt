/*
 * Fills an ImageTextBinding row from a LinkContent: an underlined, tappable title, then outline,
 * comment and image, each hidden with GONE when absent. Taps go through openLinkUrl, which builds
 * a URL and hands it to DeepLinkRouter. Glide loads the image only when the content carries one.
 */
package app.ui.content

import android.content.Context
import android.view.View
import app.binding.ImageTextBinding
import app.core.DeepLinkRouter
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.extensions.underline
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.LinkContent
import java.net.MalformedURLException
import java.net.URL

/**
 * Binds a LinkContent row. The title opens a valid url, whether or not an image or outline is
 * present.
 */
class LinkContentBinder : ContentRenderer {
    private fun openLinkUrl(context: Context, content: Content, view: View) {
        val contentUrl = (content as LinkContent).url
        // A null, blank or malformed url, which URL() refuses, leaves the tap without effect.
        try {
            DeepLinkRouter.openUrl(context, URL(contentUrl))
        } catch (e: MalformedURLException) {
        }
    }

    override fun render(context: Context, article: Article, content: Content, view: View) {
        val linkContent = content as LinkContent
        val viewHolder = ImageTextBinding.bind(view)

        // The title is set and made tappable unconditionally; a null title leaves the view empty,
        // while the tap still tries the url.
        viewHolder.valueView.text = linkContent.title
        viewHolder.valueView.underline()
        viewHolder.valueView.setOnClickListener { v -> openLinkUrl(context, content, v) }

        val outline = linkContent.outline
        // GONE rather than INVISIBLE, so a missing outline takes no space in the row.
        if (!outline.isNullOrBlank()) {
            viewHolder.descriptionView.text = linkContent.outline
            viewHolder.descriptionView.visibility = View.VISIBLE
        } else {
            viewHolder.descriptionView.visibility = View.GONE
        }

        val comment = linkContent.comment
        if (!comment.isNullOrBlank()) {
            viewHolder.titleView.text = linkContent.comment
            viewHolder.titleView.visibility = View.VISIBLE
        } else {
            viewHolder.titleView.visibility = View.GONE
        }

        val image = linkContent.image
        // Only the image object is checked for null; its url goes to Glide as it is.
        if (image != null) {
            Glide.with(context).load(image.url).into(viewHolder.imageView)
            viewHolder.imageView.visibility = View.VISIBLE
        } else {
            viewHolder.imageView.visibility = View.GONE
        }
    }
}
