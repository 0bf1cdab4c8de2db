/*
 * Lays out a single article as a RecyclerView list. It flattens the article into an array of
 * content items, maps each item's class to a ContentType, and lets that type inflate the row
 * layout and supply the renderer that fills it. RecyclerView asks getItemViewType for a number,
 * onCreateViewHolder turns the number back into a ContentType to inflate the view, and bindContent
 * looks the type up again from the holder to render the item. Only the final row receives the
 * bottom margin passed to the constructor, and every other row is reset to its layout's own margin
 * because holders are reused at different positions.
 */
package app.ui.articlelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.content.ArticleNavigationRenderer
import app.ui.content.ButtonContentRenderer
import app.ui.content.ChoicedFramesRenderer
import app.ui.content.ContentRenderer
import app.ui.content.ContributorFrameBinder
import app.ui.content.DefaultArticleBinder
import app.ui.content.HeadlineContentBinder
import app.ui.content.ImageContentBinder
import app.ui.content.IndexesContentBinder
import app.ui.content.InstagramContentBinder
import app.ui.content.LinkContentBinder
import app.ui.content.MovieContentBinder
import app.ui.content.QuoteContentBinder
import app.ui.content.RelatedArticlesRenderer
import app.ui.content.TextContentRenderer
import app.ui.content.TwitterContentRenderer
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.ButtonContent
import com.solbevex.pecoapp.model.ChoicedFramesContent
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.ContributorFrame
import com.solbevex.pecoapp.model.ContributorFrameContent
import com.solbevex.pecoapp.model.HeaderContent
import com.solbevex.pecoapp.model.HeadlineContent
import com.solbevex.pecoapp.model.ImageContent
import com.solbevex.pecoapp.model.IndexesContent
import com.solbevex.pecoapp.model.InstagramContent
import com.solbevex.pecoapp.model.LinkContent
import com.solbevex.pecoapp.model.MovieContent
import com.solbevex.pecoapp.model.QuoteContent
import com.solbevex.pecoapp.model.RelatedArticlesContent
import com.solbevex.pecoapp.model.SeriesContent
import com.solbevex.pecoapp.model.TextContent
import com.solbevex.pecoapp.model.TwitterConetnt

/**
 * Shows an article's contents, each bound by the renderer of its content type.
 */
class ArticleContentAdapter(val article: Article,
                            private val bottomMargin: Int,
                            private val context: Context
) : RecyclerView.Adapter<ArticleContentAdapter.ContentViewHolder>() {

    /**
     * Ties each content kind to a view type number, a layout and a renderer. Types from the
     * article body use 0 to 8, and items the adapter adds itself start at 100. The numbers must
     * stay unique: fromViewType looks them up by value, and a duplicate would replace the earlier
     * entry in the map.
     */
    enum class ContentType(val viewType: Int) {
        TEXT(0) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.text_content, parent, false)
            }
            // A new renderer is returned on each call, and bindContent calls this on every bind,
            // so no renderer state carries over between items.
            override fun createRenderer(): ContentRenderer? {
                return TextContentRenderer()
            }
        },
        IMAGE(1) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.image_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return ImageContentBinder()
            }
        },
        QUOTE(2) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.quote_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return  QuoteContentBinder()
            }
        },
        LINK(3) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.link_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return LinkContentBinder()
            }
        },
        HEADLINE(4) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.headliene_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return HeadlineContentBinder()
            }
        },
        MOVIE(5) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.movie_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return MovieContentBinder()
            }
        },
        TWITTER(6) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.twitter_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return TwitterContentRenderer()
            }
        },
        BUTTON(7) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.button_bar, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return ButtonContentRenderer()
            }
        },
        INSTAGRAM(8) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.instagram_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return InstagramContentBinder()
            }
        },
        // Special View
        HEADER(100) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.relative_item, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return DefaultArticleBinder()
            }
        },
        INDEXES(101) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.indexes_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return IndexesContentBinder()
            }
        },
        CONTRIBUTOR_FRAME(102) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.contributor_frame_content, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return ContributorFrameBinder()
            }
        },
        SERIES(103) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.button_panel, parent, false)
            }
            override fun createRenderer(): ContentRenderer? {
                return ArticleNavigationRenderer()
            }
        },
        CHOICED_FRAMES(104) {
            override fun inflateView(parent: ViewGroup): View {
                return LayoutInflater.from(parent.context).inflate(R.layout.linear_pair, parent, false)
            }

            override fun createRenderer(): ContentRenderer? {
                return ChoicedFramesRenderer()
            }
        },
        /**
         * This type has its own view type number, so RecyclerView keeps its holders apart from
         * CHOICED_FRAMES holders even though both inflate the same layout.
         */
        RELATED_ARTICLES(105) {
            override fun inflateView(parent: ViewGroup): View {
                //同じでいい、レイアウト使いまわす
                return LayoutInflater.from(parent.context).inflate(R.layout.linear_pair, parent, false)
            }

            override fun createRenderer(): ContentRenderer? {
                return RelatedArticlesRenderer()
            }
        };

        abstract fun inflateView(parent: ViewGroup): View
        /**
         * A null result makes bindContent skip rendering and only adjust the margin; every
         * constant above returns a renderer.
         */
        abstract fun createRenderer(): ContentRenderer?

        companion object {
            // Built once on the first lookup from all declared constants; lookups go only by key,
            // so the insertion order kept by LinkedHashMap does not affect results.
            private val typeMapLazy: Lazy<Map<Int, ContentType>> = lazy {
                val map = LinkedHashMap<Int, ContentType>()
                for (value in values()) {
                    map.put(value.viewType, value)
                }
                map
            }

            // Returns null for a number that no constant declares; onCreateViewHolder treats that
            // as an error, while bindContent just skips rendering.
            fun fromViewType(viewType: Int): ContentType? {
                return typeMapLazy.value[viewType]
            }
        }
    }

    /**
     * Keeps the view type the holder was created with, so bindContent can find the renderer from
     * the holder alone.
     */
    class ContentViewHolder(view: View, val viewType: Int) : RecyclerView.ViewHolder(view) {
        // The layout's own bottom margin, given back when a holder that was last is bound again.
        val layoutBottomMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }

    /**
     * Flattens the article into display order: the header, the index block if present, the body
     * contents, one frame per column contributor, then the series, choiced frames and related
     * articles blocks when their conditions hold. The array is built once on first use and is not
     * rebuilt if the article changes. For example, an article with indexes, four contents, no
     * columns, a next article id and two related articles gives seven items, with SeriesContent
     * last because two related articles fall below the threshold of three.
     */
    private val contents: Array<Content> by lazy {
        val list = mutableListOf<Content>(HeaderContent())
        article.indexes?.let {
            // The whole indexes value becomes one item, not one item per index.
            list += listOf(IndexesContent(it))
        }

        article.contents?.let {
            list += it
        }

        article.columns?.let {
            list += it.map { contributor ->
                ContributorFrameContent(contributor)
            }
        }

        if (article.next_article_id != null || article.previous_article_id != null || article.series != null) {
            list += SeriesContent()
        }

        // This block and the related articles block below each need at least three entries; with
        // two or fewer, no item is added.
        if (article.choiced_frames != null && article.choiced_frames.size >= 3) {
            list += ChoicedFramesContent()
        }

        if (article.related_articles != null && article.related_articles.size >= 3) {
            list += RelatedArticlesContent()
        }

        list.toTypedArray()
    }

    /**
     * Renders the item at position with a fresh renderer chosen from the holder's view type, then
     * sets the row's bottom margin.
     */
    fun bindContent(holder: ContentViewHolder, position: Int) {
        ContentType.fromViewType(holder.viewType)?.let {
            it.createRenderer()?.render(context, article, contents[position], holder.itemView)
        }

        // Only the last item gets bottomMargin; the others keep their layout's. For example, with a
        // header and two contents, that is the item at position 2.
        if (position == contents.size - 1) {
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.bottomMargin = this@ArticleContentAdapter.bottomMargin
                // Assigning layoutParams again makes the view lay itself out with the changed
                // margin.
                holder.itemView.layoutParams = this
            }
        } else {
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = holder.layoutBottomMargin
        }
    }

    /**
     * getItemViewType only returns numbers taken from ContentType, so this lookup succeeds as long
     * as the two stay in step; a number from anywhere else would throw here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val contentType = ContentType.fromViewType(viewType)!!
        val view = contentType.inflateView(parent)
        return ContentViewHolder(view, viewType)
    }

    /**
     * Anything not listed falls back to HEADER, so an unknown content kind is drawn with the
     * header layout and DefaultArticleBinder instead of failing. Because is-checks match
     * subclasses, the order of branches decides the result if one listed class extends another.
     */
    fun contentTypeOf(content: Content): ContentType {
        return when (content) {
            is HeaderContent -> ContentType.HEADER
            is IndexesContent -> ContentType.INDEXES
            is ContributorFrameContent -> ContentType.CONTRIBUTOR_FRAME
            is TextContent -> ContentType.TEXT
            is ImageContent -> ContentType.IMAGE
            is QuoteContent -> ContentType.QUOTE
            is LinkContent -> ContentType.LINK
            is HeadlineContent -> ContentType.HEADLINE
            is MovieContent -> ContentType.MOVIE
            is TwitterConetnt -> ContentType.TWITTER
            is ButtonContent -> ContentType.BUTTON
            is InstagramContent -> ContentType.INSTAGRAM
            is SeriesContent -> ContentType.SERIES
            is ChoicedFramesContent -> ContentType.CHOICED_FRAMES
            is RelatedArticlesContent -> ContentType.RELATED_ARTICLES
            else -> ContentType.HEADER
        }
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    /**
     * Both this method and bindContent read the same contents array, so the view type chosen here
     * always matches the item that is later rendered at that position.
     */
    override fun getItemViewType(position: Int): Int {
        return contentTypeOf(contents[position]).viewType
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        bindContent(holder, position)
    }
}
