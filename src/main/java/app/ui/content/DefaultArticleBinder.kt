/*
 * Fills an article header layout from an Article, section by section: the thumbnail photo, source
 * footer, period caption, author or advertiser info, update badge, supervisor label and the title
 * and detail. Each section reads nullable model fields and sets text and visibility from them. The
 * footer text, footer divider, badge, divider and author icon are changed only when their data is
 * present, so otherwise they keep whatever state the view already had.
 */
package app.ui.content

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.formatDate
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.Thumbnail
import app.binding.RelativeItemBinding
import app.logging.logError
import app.core.DeepLinkRouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import java.net.URL

class DefaultArticleBinder : ContentRenderer {
    private fun openSource(context: Context, source: String, view: View) {
        // The URL constructor throws MalformedURLException if the source string is not a valid
        // URL.
        DeepLinkRouter.openUrl(context, URL(source))
    }

    override fun render(context: Context, article: Article, content: Content, view: View) {
        val binding = RelativeItemBinding.bind(view)

        // photo

        article.thumbnail?.imageUrl?.large?.let { url ->
            val options = if (article.thumbnail.style == Thumbnail.ThumbnailStyle.CONTAIN) {
                RequestOptions.fitCenterTransform()
            } else {
                RequestOptions.centerCropTransform()
            }

            // into() returns a non-null target, so the ?: fallback image is used only when
            // thumbnail, imageUrl or large is null.
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .placeholder(R.drawable.background_article)
                    .into(binding.photo)
        } ?: binding.photo.setImageResource(R.drawable.atlas_empty_data)

        // footer text

        // falls back to the source when no source text is given
        val sourceText = article.thumbnail?.sourceText ?: article.thumbnail?.source
        // ?: falls back only on null, so an empty sourceText is not replaced by source; blank text
        // leaves the footer text untouched.
        if (sourceText?.isBlank() == false)
            binding.footerText.text = String.format(context.getString(R.string.source), sourceText)

        article.thumbnail?.source?.let { source ->
            binding.footerDivider.isVisible = true
            // The divider and tap handler depend only on source being non-null, regardless of
            // whether footer text was written.
            binding.footerText.setOnClickListener { view -> openSource(context, source, view) }
        }

        // caption

        val caption = article.period?.toString()
        // A null period yields a null caption, which takes the hiding branch.
        if (caption?.isBlank() == false) {
            binding.caption.text = caption
            binding.caption.isVisible = true
        }
        else {
            binding.caption.isVisible = false
        }

        // info

        if (article.isAdvertiser) {
            // The advertiser path requires advertiser to be non-null whenever isAdvertiser is
            // true, because the !! below throws otherwise.
            binding.icon.isVisible = false
            binding.infoValue.text = context.resources.getString(R.string.advertiser) + " " + article.advertiser!!.advertiserDisplayName
        }

        else {
            // The icon is made visible only when an author image exists; with no image it keeps
            // its previous visibility.
            article.author.imageUrl?.let { url ->
                binding.icon.isVisible = true
                Glide.with(context)
                        .load(url.small)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(binding.icon)
            }

            binding.infoValue.text = article.author.name
        }

        if (!article.isAdvertiser) {
            binding.divider.isVisible = true
            // The date pattern comes from the application's resources rather than the passed
            // context, behind a fixed "UPDATE: " prefix.
            binding.badge.text = "UPDATE: " + article.modified.formatDate(App.get().getString(R.string.year_month_date_dot))
        }

        // supervisor
        if(article.supervisor != null) {
            logError(article.supervisor.name)

            binding.actionLabel.isVisible = true
            binding.actionLabel.text =
                String.format(context.getString(R.string.supervisor), article.supervisor.name)

        } else {
            // no one supervises
            binding.actionLabel.isVisible = false
        }

        binding.subtitle.text = article.title
        // The article detail goes into the title view, while the article title is shown in the
        // subtitle above.
        if (article.detail.isNotBlank()) {
            binding.title.isVisible = true
            binding.title.text = article.detail
        }
        else {
            binding.title.isVisible = false
        }
    }
}
