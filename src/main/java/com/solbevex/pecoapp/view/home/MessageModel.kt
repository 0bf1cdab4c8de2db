/*
 * Fills one text view with the message string of the model's type. The holder finds the view by id
 * when Epoxy binds it, and bind reads the string from the context each time.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solbevex.pecoapp.R

/**
 * Message shown in place of a home top section that has no movies.
 */
abstract class MessageModel(
  private val context: Context,
  private val messageType: MessageType
) : EpoxyModelWithHolder<MessageModel.MessageHolder>() {

  enum class MessageType(val messageRes: Int) {
    Reaction(R.string.top_no_reaction_message),
    Favorite(R.string.top_no_favorite_message)
  }

  override fun bind(holder: MessageHolder) {
    super.bind(holder)
    // The safe call leaves the row empty when the layout has no view with id message.
    holder.messageView?.text = context.getString(messageType.messageRes)
  }

  class MessageHolder : EpoxyHolder() {
    var messageView: TextView? = null
      private set

    override fun bindView(itemView: View) {
      messageView = itemView.findViewById(R.id.message)
    }
  }
}
