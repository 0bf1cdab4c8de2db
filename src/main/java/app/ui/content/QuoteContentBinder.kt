package app.ui.content

import android.content.Context
import android.view.View
import app.binding.TextRowBinding
import app.core.DeepLinkRouter
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.QuoteContent
import java.net.MalformedURLException
import java.net.URL

/**
 * Binds a QuoteContent row. The source line opens url, when it is a valid one, on a tap.
 */
class QuoteContentBinder : ContentRenderer {
    private fun openQuoteUrl(context: Context, content: Content, view: View) {
        val contentUrl = (content as QuoteContent).url
        // A null, blank or malformed url, which URL() refuses, leaves the tap without effect.
        try {
            DeepLinkRouter.openUrl(context, URL(contentUrl))
        } catch (e: MalformedURLException) {
        }
    }

    override fun render(context: Context, article: Article, content: Content, view: View) {
        val quoteContent = content as QuoteContent
        val viewHolder = TextRowBinding.bind(view)
        viewHolder.valueView.text = quoteContent.text
        viewHolder.detailView.text = String.format(
            context.getString(R.string.source),
            quoteContent.source
        )
        // This listener is attached whether or not url is present; there is no blank check as
        // there is for comment.
        viewHolder.detailView.setOnClickListener { v -> openQuoteUrl(context, content, v) }

        val comment = quoteContent.comment
        if (!comment.isNullOrBlank()) {
            viewHolder.labelView.text = quoteContent.comment
            viewHolder.labelView.visibility = View.VISIBLE
        } else {
            viewHolder.labelView.visibility = View.GONE
        }
    }
}
