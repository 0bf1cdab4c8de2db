package com.solbevex.pecoapp.view.article

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconLabelItemBinding
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Thumbnail
import com.bumptech.glide.request.RequestOptions

class SeriesArticlesAdapter(
    private val context: Context,
    var articles: Array<Article>,
    private val listener: ArticleClickListener
) : RecyclerView.Adapter<SeriesArticlesAdapter.ArticleViewHolder>() {

    init{
        // Stable ids come from getItemId, so article ids need to be unique within the list.
        setHasStableIds(true)
    }

    interface ArticleClickListener {
        fun onArticleClick(article : Article, position: Int)
    }

    class ArticleViewHolder(private val binding: IconLabelItemBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(article: Article, context: Context) {
            // This is null when the article has no thumbnail.
            val imageUrl = article.thumbnail?.imageUrl?.small
            // Only the CONTAIN style keeps the whole image. Any other style, or a missing
            // thumbnail, crops the image to fill the view.
            val options =
                when (article.thumbnail?.style) {
                    Thumbnail.ThumbnailStyle.CONTAIN -> {
                        // 画像の比率を維持したまま表示する
                        RequestOptions.fitCenterTransform()
                    }
                    else ->
                        // デフォルトは画像の一部をカットしてもImageviewにフィットさせる
                        RequestOptions.centerCropTransform()
                }
            Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .placeholder(R.drawable.no_image)
                .into(binding.iconView)
            binding.detailView.text = article.title
            binding.labelView.text = article.author.name
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ArticleViewHolder {
        // create a new view
        val view = IconLabelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val vh = ArticleViewHolder(view)

        return vh
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = articles.size

    /**
     * The article id is the row's stable id.
     */
    override fun getItemId(position: Int): Long = articles[position].id.toLong()

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val article = articles[position]

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.bind(article, context)
        holder.itemView.apply {
            setOnClickListener {
                // The position captured at bind time is what gets passed, along with that row's
                // article.
                listener.onArticleClick(article, position)
            }
        }
    }

}
