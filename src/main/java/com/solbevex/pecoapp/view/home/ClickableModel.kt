/*
 * An Epoxy model whose holder caches the view with id container and whose bind gives that view the
 * model's onClickListener.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solbevex.pecoapp.R

@EpoxyModelClass
abstract class ClickableModel(private val context: Context) : EpoxyModelWithHolder<ClickableModel.ClickableHolder>() {
  /**
   * Read only in bind, so a change applies on the next bind; null clears a listener left by an
   * earlier bind.
   */
  var onClickListener: View.OnClickListener? = null

  class ClickableHolder : EpoxyHolder() {
    var container: LinearLayout? = null
      private set

    override fun bindView(itemView: View) {
      container = itemView.findViewById(R.id.container)
    }
  }

  override fun bind(holder: ClickableHolder) {
    super.bind(holder)

    holder.container?.setOnClickListener(onClickListener)
  }
}
