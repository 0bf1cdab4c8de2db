/*
 * Binds three related-article cards into an already inflated view: it sets the caption, then finds
 * each card container by a resource id looked up by name. Each card is sized from the screen
 * width, filled with a title, a byline and a thumbnail, and given a click handler. The first card
 * is a wide hero that uses the large thumbnail. The other two cards sit side by side with mirrored
 * margins and use small thumbnails. Tapping a card starts ArticleActivity with the id of that
 * card's related article.
 */
package app.ui.content

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.LinearPairBinding
import com.bumptech.glide.request.RequestOptions
import app.logging.getStringById
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.Thumbnail
import com.solbevex.pecoapp.view.article.ArticleActivity

/** 関連記事レンダラー */
class RelatedArticlesRenderer : ContentRenderer {

    /**
     * Fills three related-article slots; each slot is bound from index 0..2 of related_articles,
     * so the list needs at least three entries or indexing throws.
     */
    override fun render(context: Context, article: Article, content: Content, view: View) {
        val binding = LinearPairBinding.bind(view)

        // Card heights and image heights below are computed in raw pixels from the display width;
        // only the font sizes go through the dp-based ratio.
        val widthPixels = context.resources.displayMetrics.widthPixels.toFloat()
        val density = context.resources.displayMetrics.density
        // Screen width in dp relative to a 320dp baseline, e.g. 1080px at density 3 gives 360dp
        // and scaleRatio = 1.125.
        val scaleRatio = widthPixels / density / 320

        // Font sizes scale with scaleRatio, e.g. 11 * 1.125 = 12.375sp for titles.
        val articleTitleFontSize = 11f * scaleRatio
        val articleAuthorFontSize = 10f * scaleRatio
        // Margins are converted from dp to pixels, e.g. at density 3 the large margin is 18px and
        // the small one is 6px.
        val articleSpaceLarge = (6f * density).toInt()
        val articleSpaceSmall = (2f * density).toInt()

        binding.caption.text = getStringById(R.string.campaign_caption_related_videos)

        for (i in 0..2) {
            val resources = App.get().resources
            // Card containers are found by the names "article1", "article2" and "article3", so the
            // bound layout must define those three ids under view.
            val layout = view.findViewById<View>(
                resources.getIdentifier(
                    "article" + (i + 1),
                    "id",
                    context.packageName
                )
            )
            val imageView = layout.findViewById<ImageView>(R.id.image)
            val titleView = layout.findViewById<TextView>(R.id.title)
            titleView.textSize = articleTitleFontSize
            titleView.text = article.related_articles[i].title
            val authorView = layout.findViewById<TextView>(R.id.author)
            authorView.textSize = articleAuthorFontSize
            var authorName: String?
            if (article.related_articles[i].isAdvertiser) {
                authorName = getStringById(R.string.related_article_view_sponsored) +
                        " " + article.related_articles[i].advertiser?.advertiserDisplayName
            } else {
                authorName = article.related_articles[i].author.name
            }
            authorView.text = authorName
            val imgUrl: String?
            if (i == 0) {
                // Hero card height is 60% of the screen width, e.g. 1080px gives 648px, with the
                // large margin on both sides.
                val layoutHeight = widthPixels * 0.6
                layout.layoutParams.height = layoutHeight.toInt()
                val lp = layout.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.leftMargin = articleSpaceLarge
                lp?.rightMargin = articleSpaceLarge
                // Assigning layoutParams back makes the view request a new layout with the changed
                // height and margins.
                layout.layoutParams = lp
                val imageHeight = widthPixels * 0.1984375
                val lpImg =
                    layout.findViewById<View>(R.id.footer).layoutParams as? RelativeLayout.LayoutParams
                // The footer is pushed down so it fills the bottom strip of the card, e.g. 1080 *
                // 0.1984375 = 214.3125 and the topMargin becomes (648 - 214.3125).toInt() = 433.
                lpImg?.topMargin = (layoutHeight - imageHeight).toInt()
                imgUrl = article.related_articles[i].thumbnail?.imageUrl?.large
            } else {
                val layoutHeight = (widthPixels * 0.5)
                // Side cards start from half the screen width, e.g. 1080px gives 540, and the
                // height becomes (540 / 0.69).toInt() = 782.
                layout.layoutParams.height = (layoutHeight / 0.69).toInt()
                val lp = layout.layoutParams as? ViewGroup.MarginLayoutParams
                if (lp != null) {
                    // Only index 1 is odd here, so card 1 gets the large outer margin on its left
                    // and card 2 gets it on its right, with small margins meeting between them.
                    if (i % 2 == 1) {
                        lp.leftMargin = articleSpaceLarge
                        lp.rightMargin = articleSpaceSmall
                    } else {
                        lp.leftMargin = articleSpaceSmall
                        lp.rightMargin = articleSpaceLarge
                    }
                }
                layout.layoutParams = lp
                // Image height is a fixed fraction of the half width, e.g. (540 *
                // 0.72764227642).toInt() = 392.
                imageView.layoutParams.height = (layoutHeight * 0.72764227642).toInt()
                imgUrl = article.related_articles[i].thumbnail?.imageUrl?.small
            }
            // A null or blank URL falls back to the bundled noimage drawable instead of starting a
            // Glide request.
            if (imgUrl != null && imgUrl.isNotBlank()) {
                // The fit mode is read from the parent article's thumbnail style, so all three
                // cards share it.
                val glideOption = if (article.thumbnail?.style == Thumbnail.ThumbnailStyle.CONTAIN) {
                    RequestOptions.fitCenterTransform()
                } else {
                    RequestOptions.centerCropTransform()
                }
                Glide.with(context).load(imgUrl)
                    .apply(glideOption)
                    .apply(RequestOptions().placeholder(R.color.image_placeholder))
                    .into(imageView)
            } else {
                imageView.setImageResource(R.drawable.noimage)
            }
            // The lambda captures the loop index, so each card opens its own related entry.
            layout.setOnClickListener { openArticle(context, article, i, it) }
        }
    }

    private fun openArticle(context: Context, article: Article, i: Int, view: View) {
        val intent = Intent(context, ArticleActivity::class.java)
        // getOrNull means an index outside the list puts a null articleId extra instead of
        // throwing.
        intent.putExtra("articleId", article.related_articles.getOrNull(i)?.id)
        context.startActivity(intent)
    }
}
