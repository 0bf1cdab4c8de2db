/*
 * Shows a list of articles that starts with the pickup articles and continues with the regular
 * articles. A position below the pickup count reads from the pickup array, and any later position
 * reads from the article array at position minus that count. onCreateViewHolder inflates one of
 * two layouts by view type and sizes it from the parent's measured width. bindItem fills each row
 * through ArticleViewHolder.bind, sets alternating side margins and a click callback, and
 * registers a one-shot pre-draw listener. That listener lets adjustImageHeight resize article
 * cards once their text has been laid out.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.RelativeImagesTextsBinding
import app.binding.TextImageTextRowBinding
import com.bumptech.glide.request.RequestOptions
import androidx.viewbinding.ViewBinding
import app.logging.getStringById
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Thumbnail

/**
 * Holds both arrays; `context` supplies display metrics for text scaling and the Glide request
 * context for thumbnails.
 */
class ArticleListAdapter(
    private val context: Context,
    private var pickupArticles: Array<Article>,
    private var articles: Array<Article>,
    private val listener: OnArticleClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read from the current pickups, so every position split follows setPickupArticles.
     */
    private val pickupCount get() = pickupArticles.size
    /**
     * Pixel values of 2 dp and 6 dp, taken from the App's resources rather than `context`; at
     * density 3 they are 6 px and 18 px.
     */
    private val smallMargin =
        (App.get().resources.displayMetrics.density * 2).toInt()
    private val largeMargin =
        (App.get().resources.displayMetrics.density * 6).toInt()

    init {
        // Stable ids let RecyclerView match rows by getItemId, which is the article id.
        setHasStableIds(true)
    }

    /**
     * The integer values are what getItemViewType returns and what onCreateViewHolder matches
     * against.
     */
    enum class ViewType(private val value: Int) {
        PICKUP(0),
        ARTICLE(1);

        fun getValue(): Int = value
    }

    /**
     * `position` is the adapter position, which counts the pickups, not an index into either
     * array.
     */
    fun interface OnArticleClickListener {
        fun onArticleClick(article: Article, position: Int)
    }

    /**
     * With 2 pickups, positions 0 and 1 are pickups and position 2 maps to articles[0].
     */
    private fun isPickup(position: Int): Boolean {
        return position < pickupCount
    }

    override fun getItemCount(): Int {
        return pickupCount + articles.size
    }

    override fun getItemId(position: Int): Long {
        return if (isPickup(position)) {
            pickupArticles[position].id.toLong()
        } else {
            articles[position - pickupCount].id.toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPickup(position)) {
            ViewType.PICKUP.getValue()
        } else {
            ViewType.ARTICLE.getValue()
        }
    }

    /**
     * Converts the screen width to dp for text scaling; 1080 px at density 3 gives 360 dp.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val displayMetrics = context.resources.displayMetrics
        val widthDp = displayMetrics.widthPixels / displayMetrics.density

        return when (viewType) {
            ViewType.PICKUP.getValue() -> {
                val itemBinding = RelativeImagesTextsBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                // The pickup row is 0.6 of the parent width tall; a 1080 px parent gives 648 px.
                val rootViewHeight = parent.getMeasuredWidth() * 0.6
                itemBinding.root.layoutParams.height = rootViewHeight.toInt()
                val leftIconHeight = parent.getMeasuredWidth() * 0.1984375

                // The left icon's top margin is the row height minus its icon height: 648 -
                // 214.3125 = 433.6875, truncated to 433. It applies only when the params are
                // RelativeLayout params.
                itemBinding.leftIcon.layoutParams.let {
                    if (it is RelativeLayout.LayoutParams) {
                        it.topMargin = (rootViewHeight - leftIconHeight).toInt()
                    }

                    // Built inside `let`, so the holder is the value of the whole branch.
                    ArticleViewHolder(itemBinding)
                }
            }

            else -> {
                val itemBinding = TextImageTextRowBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                // At 1080 px and density 3, halfWidth is 540 and the card width is 540 - (6 + 18)
                // = 516.
                val halfWidth = parent.getMeasuredWidth() * 0.5
                itemBinding.root.layoutParams.width = (halfWidth - (smallMargin + largeMargin)).toInt()
                // Initial height 540 / 0.77 = 701; adjustImageHeight later divides the card width
                // (516) instead.
                itemBinding.root.layoutParams.height = (halfWidth / 0.77).toInt()

                // Image height is 540 * 0.72764227642 = 392.9, truncated to 392.
                itemBinding.iconImage.layoutParams.height = (halfWidth * 0.72764227642).toInt()

                // setTextSize(float) takes sp, so at 360 dp the title gets 11.25 sp and the value
                // text 12.375 sp.
                itemBinding.titleText.setTextSize(10 * (widthDp / 320))
                itemBinding.valueText.setTextSize(11 * (widthDp / 320))

                ArticleViewHolder(itemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ArticleViewHolder.
        bindItem(holder as ArticleViewHolder, position)
    }

    fun bindItem(holder: ArticleViewHolder, position: Int) {
        val view = holder.itemView

        val article = if (isPickup(position)) {
            val a = pickupArticles[position]
            holder.bind(true, a, context)
            a
        } else {
            val a = articles[position - pickupCount]
            // Even offsets past the pickups get the large margin on the left and odd offsets get
            // it on the right. With 2 pickups, position 2 gets 18/6 and position 3 gets 6/18.
            val marginParam = view.layoutParams as? ViewGroup.MarginLayoutParams
            marginParam?.let {
                if ((position - pickupCount) % 2 == 0) {
                    it.leftMargin = largeMargin
                    it.rightMargin = smallMargin
                } else {
                    it.leftMargin = smallMargin
                    it.rightMargin = largeMargin
                }
            }
            view.layoutParams = marginParam
            holder.bind(false, a, context)
            a
        }

        // The lambda captures the article and the position as they were at bind time.
        view.setOnClickListener { listener.onArticleClick(article, position) }
        // Returning true lets the frame draw. The height is recomputed before the next draw, once
        // the TextViews have line counts; the listener then removes itself, so binds don't pile up.
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                adjustImageHeight(position, view)
                return true
            }
        })
    }

    // Makes article cards taller when the title or summary wraps onto extra lines
    private fun adjustImageHeight(position: Int, view: android.view.View) {
        // Pickup rows keep the height set in onCreateViewHolder.
        if (!isPickup(position)) {
            // A missing view or a TextView not yet laid out counts as 0 lines.
            val titleLines = view.findViewById<TextView>(R.id.valueText)?.layout?.lineCount ?: 0
            val summaryLines = view.findViewById<TextView?>(R.id.summaryText)?.layout?.lineCount ?: 0

            val params = view.layoutParams
            // A title over 3 lines, or over 2 lines with a summary over 1 line, uses the taller
            // ratio: 516 / 0.69 = 747 against 516 / 0.77 = 670.
            val height = if (titleLines > 3 || (titleLines > 2 && summaryLines > 1)) {
                params.width / 0.69
            } else {
                params.width / 0.77
            }

            // Set only on a change: setting the params requests another layout and pre-draw.
            if (params.height != height.toInt()) {
                params.height = height.toInt()
                view.layoutParams = params
            }
        }
    }

    /**
     * Only swaps the array; no change notification is sent from here.
     */
    fun setArticles(articles: Array<Article>) {
        this.articles = articles
    }

    /**
     * pickupCount follows the new array at once, so later positions shift by the size difference.
     */
    fun setPickupArticles(pickupArticles: Array<Article>) {
        this.pickupArticles = pickupArticles
    }

    /**
     * Keeps the binding so bind can tell the pickup layout from the article layout by its type.
     */
    class ArticleViewHolder(private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(pickup: Boolean, article: Article, context: Context) {
            // Pickups load the large thumbnail. Articles load the small one and show either the ad
            // label with the advertiser's display name or the author's name.
            val url = if (pickup) {
                article.thumbnail?.imageUrl?.large
            } else {
                val imageUrl = article.thumbnail?.imageUrl?.small
                val title = if (article.isAdvertiser) {
                    "${getStringById(R.string.ad_label)} ${article.advertiser?.advertiserDisplayName}"
                } else {
                    article.author.name
                }

                if (binding is TextImageTextRowBinding) {
                    binding.titleText.text = title
                }
                imageUrl
            }

            when (binding) {
                is TextImageTextRowBinding -> {
                    // A null or blank URL shows the no_image drawable instead of starting a load.
                    if (url == null || url.isBlank()) {
                        binding.iconImage.setImageResource(R.drawable.no_image)
                    } else {
                        // CONTAIN thumbnails are fitted inside the view and every other style is
                        // center-cropped; grey fills the view while loading.
                        val requestBuilder: RequestBuilder<Drawable> = Glide
                            .with(context).load(url)
                            .apply(if (article.thumbnail?.style == Thumbnail.ThumbnailStyle.CONTAIN) RequestOptions.fitCenterTransform()
                                   else RequestOptions.centerCropTransform())
                            .placeholder(R.color.background_grey)

                        requestBuilder.into(binding.iconImage)
                    }
                    binding.valueText.text = article.title
                }

                is RelativeImagesTextsBinding -> {
                    if (url == null || url.isBlank()) {
                        // The pickup layout shows its image in rightIcon and the title in
                        // subtitleText.
                        binding.rightIcon.setImageResource(R.drawable.no_image)
                    } else {
                        val requestBuilder: RequestBuilder<Drawable> = Glide
                            .with(context).load(url)
                            .apply(if (article.thumbnail?.style == Thumbnail.ThumbnailStyle.CONTAIN) RequestOptions.fitCenterTransform()
                                   else RequestOptions.centerCropTransform())
                            .placeholder(R.color.background_grey)

                        requestBuilder.into(binding.rightIcon)
                    }
                    binding.subtitleText.text = article.title
                }
            }
        }
    }
}
