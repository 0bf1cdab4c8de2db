/*
 * An Epoxy model for the home header: its holder caches three category containers with their
 * images plus a search container, and bind fills the images from the constructor's URLs and wires
 * the taps. Each bind starts one ImageLoader load with a transition for every non-null URL.
 * Category taps post a MovieCategorySelectedEvent carrying NEW, RECOMMENDED or RANKING, while the
 * search tap launches SearchActivity for movies through the model's context.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.net.toUri
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.view.search.SearchActivity
import app.core.ImageLoader
import app.events.MovieCategorySelectedEvent
import org.greenrobot.eventbus.EventBus

@EpoxyModelClass
abstract class HomeHeaderModel(private val context: Context, private val newUrl: String?, private val recommendedUrl: String?, private val rankingUrl: String?) :
  EpoxyModelWithHolder<HomeHeaderModel.HeaderHolder>() {

  inner class HeaderHolder :
    EpoxyHolder() {
    var newContainer: ViewGroup? = null
      private set
    var recommendedContainer: ViewGroup? = null
      private set
    var rankingContainer: ViewGroup? = null
      private set
    var searchContainer: ViewGroup? = null
      private set
    var newImage: ImageView? = null
      private set
    var recommendedImage: ImageView? = null
      private set
    var rankingImage: ImageView? = null
      private set

    /**
     * The ids must exist in the layout, since bind dereferences an image with !! whenever its URL
     * is set.
     */
    override fun bindView(itemView: View) {
      newContainer = itemView.findViewById(R.id.new_container)
      recommendedContainer = itemView.findViewById(R.id.recommended_container)
      rankingContainer = itemView.findViewById(R.id.ranking_container)
      searchContainer = itemView.findViewById(R.id.search_container)
      newImage = itemView.findViewById(R.id.new_image)
      recommendedImage = itemView.findViewById(R.id.recommended_image)
      rankingImage = itemView.findViewById(R.id.ranking_image)
    }
  }

  override fun bind(holder: HeaderHolder) {
    super.bind(holder)

    // A null URL skips the load, so that ImageView keeps whatever it showed before.
    newUrl?.let {
      ImageLoader.with(context)
        .load(url = it.toUri())
        .transition()
        .into(holder.newImage!!)
    }
    recommendedUrl?.let {
      ImageLoader.with(context)
        .load(url = it.toUri())
        .transition()
        .into(holder.recommendedImage!!)
    }
    rankingUrl?.let {
      ImageLoader.with(context)
        .load(url = it.toUri())
        .transition()
        .into(holder.rankingImage!!)
    }

    // The category taps only post a MovieCategorySelectedEvent on EventBus; navigation is left to subscribers.
    // Search starts its activity directly.
    holder.newContainer?.setOnClickListener { onNewClicked(it) }
    holder.recommendedContainer?.setOnClickListener { onRecommendedClicked(it) }
    holder.rankingContainer?.setOnClickListener { onRankingClicked(it) }
    holder.searchContainer?.setOnClickListener { onSearchClicked(it) }
  }

  /**
   * The clicked view is ignored; each handler's event depends only on which container was tapped.
   */
  private fun onNewClicked(@Suppress("UNUSED_PARAMETER") view: View) {
    EventBus.getDefault().post(MovieCategorySelectedEvent(MovieItemModel.MovieCategory.NEW))
  }

  private fun onRecommendedClicked(@Suppress("UNUSED_PARAMETER") view: View) {
    EventBus.getDefault().post(MovieCategorySelectedEvent(MovieItemModel.MovieCategory.RECOMMENDED))
  }

  private fun onRankingClicked(@Suppress("UNUSED_PARAMETER") view: View) {
    EventBus.getDefault().post(MovieCategorySelectedEvent(MovieItemModel.MovieCategory.RANKING))
  }

  /**
   * Uses the constructor's context rather than the tapped view's, so the activity starts from
   * whatever context built the model.
   */
  private fun onSearchClicked(@Suppress("UNUSED_PARAMETER") view: View) {
    context.startActivity(SearchActivity.createIntent(context, SearchActivity.SearchType.MOVIE))
  }
}
