/*
 * Builds a mixed row list for a RecyclerView: an optional top ad slot, an optional tag profile
 * header, the movies, and, when hasTopAd is set, in-feed ad slots placed among the movies.
 * buildItems fills mItems with Movie objects and ItemType markers. getItemViewType maps each entry
 * to a code, onCreateViewHolder picks a binding and holder class by that code, and
 * onBindViewHolder fills the holder from the entry at the same position. Ad holders share adsCache
 * with the adapter, so a loaded top ad view is kept per position and moved into whichever holder
 * binds that position next.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.model.Ad
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.model.Tag
import com.solbevex.pecoapp.view.tag.TagAdapter
import app.analytics.EventTracker
import app.binding.FrameContainerBinding
import app.binding.FrameItemBinding
import app.binding.MovieCardBinding
import app.core.WatchedMovieTracker
import app.core.ImageLoader
import image.ImageOptions
import app.logging.logInfo
import org.joda.time.DateTime
import java.text.DecimalFormat

class HomeMovieAdapter(
    private val context: Context,
    private val tag: Tag? = null,
    var movies: List<Movie>,
    private val hasTopAd: Boolean = false,
    private val listType: MoviesFragment.ListType? = null,
    private val listener: OnMovieClickListener,
    private val showBadge: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called from a card's click with the movie and its index counted among the Movie entries of
     * mItems, not its adapter position.
     */
    interface OnMovieClickListener {
        fun onMovieClick(movie: Movie?, position: Int)
    }

    /**
     * code is the RecyclerView view type number; getItemViewType returns it and onCreateViewHolder
     * compares against it, so the codes must stay distinct.
     */
    enum class ItemType(val code: Int) {
        INFLUENCER_PROFILE(0),
        MOVIE(1),
        TOP_AD(2),
        INFEED_AD(3),
        PECO_BOX_BANNER(4)
    }

    /**
     * Holds Movie instances and ItemType markers. It is rebuilt wholesale by buildItems, so a
     * movie's adapter position shifts by one for each ad or header slot placed before it.
     */
    private var mItems: MutableList<Any> = mutableListOf()

    /**
     * Maps an adapter position to a top ad view. It is filled only for TOP_AD slots and shared by
     * every AdViewHolder, so a loaded top ad outlives holder recycling.
     */
    private val adsCache = HashMap<Int, View>()

    /**
     * True only when a tag exists and its description is non-empty; it decides whether a profile
     * header row is added.
     */
    private val hasTagDescription: Boolean
        get() = tag?.description?.isNotEmpty() == true

    private class InfluencerProfileViewHolder(
        private val binding: FrameItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A missing thumbnail falls back to a fixed image URL, and a null tag sets caption and
         * label to null text.
         */
        fun bind(context: Context, tag: Tag?) {
            binding.caption.text = tag?.name
            binding.label.text = tag?.description
            val url = tag?.thumbnailUrl
                ?: "https://static.example/app/images/icon_dog.png"
            ImageLoader
                .with(context)
                .load(url)
                .apply(ImageOptions.thumbnailOptions())
                .into(binding.thumbnail)
        }
    }

    private class AdViewHolder(
        private val binding: FrameContainerBinding,
        private val viewType: Int,
        private val adsCache: HashMap<Int, View>
    ) : RecyclerView.ViewHolder(binding.root), FiveAdListener {

        private var ad: Ad? = null

        /**
         * For a TOP_AD holder, a cached view for this position is shown and the method returns
         * without building a new Ad, so this.ad keeps its earlier value and the cached view keeps
         * reporting to the holder that created it. Otherwise a new Ad is built, and nothing is
         * added if it is not visible. An in-feed container is cleared first, while a top container
         * is cleared only on the cache path.
         */
        fun bindAd(context: Context, position: Int, listType: MoviesFragment.ListType?) {
            if (viewType == ItemType.TOP_AD.code) {
                // Reuse the cached top ad view
                val ad = this.adsCache[position]
                if (ad != null) {
                    (ad.parent as? ViewGroup)?.removeView(ad)
                    binding.root.removeAllViews()
                    binding.root.addView(ad)
                    return
                }
            } else {
                binding.root.removeAllViews()
            }

            // A null listType concatenates as "movie_null".
            val category = "movie_" + listType
            val type = if (viewType == ItemType.TOP_AD.code) Ad.AdType.FIVE else Ad.AdType.FIVE_INFEED
            this.ad = Ad(category, type, position)
            if (!this.ad!!.isVisible) return

            // The ad is sized to the full screen width in pixels.
            val view = FiveAdCustomLayout(App.get().applicationContext, this.ad!!.spotId, context.resources.displayMetrics.widthPixels)
            view.setListener(this)
            view.loadAdAsync()
            binding.root.addView(view)

            if (viewType == ItemType.TOP_AD.code) {
                // Only top ads are cached; in-feed ads are created and loaded again on every bind.
                adsCache[position] = view
            }
        }

        override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface?) {}

        override fun onFiveAdError(fiveAdInterface: FiveAdInterface?, errorCode: FiveAdListener.ErrorCode?) {
            logInfo("FiveAd Error " + errorCode)
        }

        /**
         * Each tracking callback reads the Ad from the latest bind that built one, and does
         * nothing if none was built.
         */
        override fun onFiveAdStart(fiveAdInterface: FiveAdInterface?) {
            val ad = this.ad ?: return
            EventTracker.trackAd(ad.category, ad.itemIndex, ad.adType, Ad.OperationType.VIEW)
        }

        override fun onFiveAdClick(fiveAdInterface: FiveAdInterface?) {
            val ad = this.ad ?: return
            EventTracker.trackAd(ad.category, ad.itemIndex, ad.adType, Ad.OperationType.CLICK)
        }

        override fun onFiveAdPause(fiveAdInterface: FiveAdInterface?) {}

        /**
         * The close time and the CLOSE event are recorded only for FIVE (top) ads; in-feed closes
         * are ignored.
         */
        override fun onFiveAdClose(fiveAdInterface: FiveAdInterface?) {
            val ad = this.ad ?: return
            if (ad.adType == Ad.AdType.FIVE) {
                ad.closeAt = DateTime.now()
                EventTracker.trackAd(ad.category, ad.itemIndex, ad.adType, Ad.OperationType.CLOSE)
            }
        }

        override fun onFiveAdResume(fiveAdInterface: FiveAdInterface?) {}

        override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface?) {}

        override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface?) {
            val ad = this.ad ?: return
            EventTracker.trackAd(ad.category, ad.itemIndex, ad.adType, Ad.OperationType.END)
        }
    }

    private class MovieViewHolder(
        private val binding: MovieCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindMovie(context: Context, movie: Movie, showBadge: Boolean, onClick: () -> Unit) {
            Glide.with(context)
                .load(movie.thumbnailUrl)
                .into(binding.aspectImageView)
            binding.titleView.text = movie.title
            // Groups digits in threes, e.g. 1234567 becomes "1,234,567" in locales that use comma
            // grouping.
            binding.reactionCountView.text = DecimalFormat("#,###,###").format(movie.reaction.all)

            // INVISIBLE rather than GONE keeps the footer's space, so cards with and without the
            // badge lay out alike.
            binding.footerContainer.visibility = if (showBadge && WatchedMovieTracker.isUnwatched(movie.id)) View.VISIBLE else View.INVISIBLE

            if (movie.filteredTags.isNotEmpty()) {
                val chipView = binding.recyclerView
                // A new layout manager and TagAdapter are set on every bind, so a recycled card
                // shows only the current movie's tags.
                chipView.layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
                chipView.adapter = TagAdapter(context, movie.filteredTags)
                chipView.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.GONE
            }
            binding.root.setOnClickListener { onClick() }
        }
    }

    init {
        updateMovies(movies)
    }

    /**
     * Replaces movies and rebuilds mItems; no notify method is called here.
     */
    fun updateMovies(movies: List<Movie>) {
        this.movies = movies
        buildItems()
    }

    private fun buildItems() {
        mItems = mutableListOf()

        if (hasTopAd) {
            mItems.add(ItemType.TOP_AD)
        }
        if (hasTagDescription) {
            mItems.add(ItemType.INFLUENCER_PROFILE)
        }

        // With fewer than three movies, they are appended with no in-feed ads.
        if (this.movies.size < 3) {
            this.mItems = (mItems + this.movies).toMutableList()
            return
        }

        // 最初の3件を表示
        this.mItems = (mItems + this.movies.slice(0..2)).toMutableList()

        // 3件目以降を処理
        var rest = this.movies.drop(3)
        // count numbers the slots after the first three movies, ad slots included. With hasTopAd
        // and 12 movies, counts 4 and 5 add movies 4–5, 6 adds an ad, 7 to 11 add movies 6–10, 12
        // adds an ad, and 13–14 add movies 11–12. An ad slot consumes no movie, so every ad is
        // followed by a movie.
        var count = 3
        while (rest.isNotEmpty()) {
            count++
            if (hasTopAd && count % 6 == 0) {
                // IFTopAdが設定されている場合は6件ごとに広告を差し込む
                mItems.add(ItemType.INFEED_AD)
            } else {
                mItems.add(rest.first())
                rest = rest.drop(1)
            }
        }

    }

    override fun getItemCount() = mItems.size

    /**
     * Movie entries and any unrecognised object map to MOVIE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mItems[position]
        return when (item) {
            is Movie -> ItemType.MOVIE.code
            is ItemType -> item.code
            else -> ItemType.MOVIE.code
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemType.INFLUENCER_PROFILE.code) {
            val binding = FrameItemBinding.inflate(LayoutInflater.from(context), parent, false)
            InfluencerProfileViewHolder(binding)
        } else if (viewType == ItemType.TOP_AD.code || viewType == ItemType.INFEED_AD.code) {
            val binding = FrameContainerBinding.inflate(LayoutInflater.from(context), parent, false)
            AdViewHolder(binding, viewType, adsCache)
        } else {
            // viewType == ItemType.MOVIE.code || viewType == ItemType.PECO_BOX_BANNER.code
            val binding = MovieCardBinding.inflate(LayoutInflater.from(context), parent, false)
            val dm = context.resources.displayMetrics
            val screenWidthDp = dm.widthPixels / dm.density
            // Title text scales with screen width from 11 at 320dp, e.g. a 360dp screen gives 360
            // / 320 * 11 = 12.375.
            binding.titleView.setTextSize(screenWidthDp / 320 * 11)
            binding.recyclerView.apply {
                // Keeps the nested tag list from taking focus away from the card.
                isFocusable = false
            }
            MovieViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is InfluencerProfileViewHolder -> {
                holder.bind(context, tag)
            }
            is AdViewHolder -> {
                // position is the adapter position, which also serves as the adsCache key and the
                // Ad item index.
                holder.bindAd(context, position, listType)
            }
            is MovieViewHolder -> {
                (mItems[position] as? Movie)?.let { movie ->
                    holder.bindMovie(context, movie, showBadge) {
                        // The index is computed at click time from the current mItems. indexOf
                        // uses equality, so an equal movie earlier in the list yields that earlier
                        // index.
                        val movies = mItems.filterIsInstance<Movie>()
                        val index = movies.indexOf(movie)
                        listener.onMovieClick(movie, index)
                    }
                }
            }
        }
    }
}
