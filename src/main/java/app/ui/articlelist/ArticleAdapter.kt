/*
 * Binds an array of articles to RecyclerView rows and reports taps on a row to the supplied
 * listener. onCreateViewHolder inflates each row and scales its two text sizes to the screen
 * width. onBindViewHolder passes the article at that position to ArticleViewHolder.bind, which
 * fills the title, subtitle and thumbnail. The public articles array is read by position in
 * getItemId, getItemCount and onBindViewHolder.
 */
package app.ui.articlelist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.binding.ImageRowBinding
import app.logging.getStringById
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Thumbnail
import com.bumptech.glide.request.RequestOptions

class ArticleAdapter(
    private val context: Context,
    var articles: Array<Article>,
    private val listener: OnArticleClickListener
) : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {

    interface OnArticleClickListener {
        /** 記事がタップされたときに呼び出されるリスナ．*/
        fun onArticleClick(article: Article)
    }

    init {
        // Stable IDs work together with getItemId, which returns the article's id for each
        // position, so RecyclerView matches rows by article rather than by position.
        setHasStableIds(true)
    }

    /** ViewHolderのクラス．*/
    class ArticleViewHolder(private val binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

        fun bind(article: Article, context: Context) {
            // A missing thumbnail, imageUrl or small size all produce null here and take the
            // placeholder branch below.
            val url = article.thumbnail?.imageUrl?.small

            binding.titleView.text =
                if (article.isAdvertiser) {
                    getStringById(R.string.imagerowtext_advertiser) + " " + article.advertiser?.advertiserDisplayName
                } else {
                    article.author.name
                }
            // Null or blank URLs get the placeholder drawable, after a load still pending for the
            // recycled holder is cancelled. Both branches set the image, so a recycled holder never
            // keeps the previous row's picture.
            if (url == null || url.isBlank()) {
                Glide.with(context).clear(binding.iconView)
                binding.iconView.setImageResource(R.drawable.bg_black_booster)
            } else {
                // Thumbnails are center-cropped by default, and only the CONTAIN style switches to
                // fit-center so the whole image stays visible.
                var glideOptions = RequestOptions.centerCropTransform()
                if (article.thumbnail?.style == Thumbnail.ThumbnailStyle.CONTAIN) {
                    glideOptions = RequestOptions.fitCenterTransform()
                }
                Glide.with(context).load(url)
                    .apply(glideOptions)
                    .placeholder(R.color.image_placeholder)
                    .into(binding.iconView)
            }
            binding.subtitleView.text = article.title
        }
    }

    override fun getItemId(position: Int): Long = articles[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val binding = ImageRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // 表示に合わせてフォントのスケール変更
        val scaleRatio = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density / 320
        binding.titleView.textSize = 10f * scaleRatio
        binding.subtitleView.textSize = 11f * scaleRatio

        return ArticleViewHolder(binding)
    }

    override fun getItemCount(): Int = articles.size

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val article = articles[position]
        holder.bind(article, context)
        // The lambda holds the article bound at this moment, so a tap reports that row's article
        // even if the array is replaced before the row is bound again.
        holder.itemView.setOnClickListener { listener.onArticleClick(article) }
    }
}
