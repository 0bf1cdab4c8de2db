/*
 * Sets a section's title from the string resource of its type. The holder looks up the title view
 * when Epoxy binds it, and bind writes the type's text into that view.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solbevex.pecoapp.R

/**
 * Title row above a section of the home top page.
 */
abstract class SectionModel(
  private val context: Context,
  private val sectionType: SectionType
) : EpoxyModelWithHolder<SectionModel.SectionHolder>() {

  /**
   * Each type maps to one title string. Reaction and Favorite match the two message types in
   * MessageModel.
   */
  enum class SectionType(val titleRes: Int) {
    Ranking(R.string.menu_movie_weekly_ranking),
    Reaction(R.string.movie_title_reacted_movie),
    Favorite(R.string.menu_favorite),
    Navigation(R.string.menu),
    NewArrival(R.string.movie_latest_header_title),
    Recommended(R.string.movie_preferred_animals_header_title)
  }

  override fun bind(holder: SectionHolder) {
    super.bind(holder)
    holder.titleView?.text = context.getString(sectionType.titleRes)
  }

  class SectionHolder : EpoxyHolder() {
    var titleView: TextView? = null
      private set

    override fun bindView(itemView: View) {
      titleView = itemView.findViewById(R.id.title)
    }
  }
}
