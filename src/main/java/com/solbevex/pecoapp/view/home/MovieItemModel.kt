package com.solbevex.pecoapp.view.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.EventTracker
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Movie
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity

/**
 * Movie tile of the home top page: thumbnail, title and, when set, the rank. A tap opens the movie
 * and is tracked under the category's key with the tile's index (position).
 */
abstract class MovieItemModel(
  val context: Context,
  val movie: Movie,
  val category: MovieCategory,
  val columnType: ColumnType,
  val position: Int
) : EpoxyModelWithHolder<MovieItemModel.MovieItemHolder>() {

  /**
   * The key is sent as the tracking location when a tile opens its movie.
   */
  enum class MovieCategory(val key: String) {
    NEW("movie_top_new"),
    RECOMMENDED("movie_top_recommended"),
    RANKING("movie_top_weekly_ranking"),
    REACTION("movie_top_reacted"),
    FAVORITE("movie_top_favorited")
  }

  enum class ColumnType {
    TWO_COLUMN
  }

  var rank: Int? = null

  override fun bind(holder: MovieItemHolder) {
    super.bind(holder)
    holder.thumbnailView?.let { Glide.with(context).load(movie.thumbnailUrl).into(it) }
    holder.titleView?.text = movie.title
    holder.rankView?.text = rank?.toString()
    holder.rankView?.visibility = if (rank != null) View.VISIBLE else View.GONE
    holder.itemView?.setOnClickListener { openMovieDetails() }
  }

  private fun openMovieDetails() {
    EventTracker.trackClick("movie", "movie/${movie.id}", category.key, position)
    val intent = Intent(context, MovieDetailsActivity::class.java)
    intent.putExtra("movieId", movie.id)
    context.startActivity(intent)
  }

  class MovieItemHolder : EpoxyHolder() {
    var itemView: View? = null
      private set
    var thumbnailView: ImageView? = null
      private set
    var titleView: TextView? = null
      private set
    var rankView: TextView? = null
      private set

    override fun bindView(itemView: View) {
      this.itemView = itemView
      thumbnailView = itemView.findViewById(R.id.thumbnail)
      titleView = itemView.findViewById(R.id.movie_title)
      rankView = itemView.findViewById(R.id.rank_label)
    }
  }
}
