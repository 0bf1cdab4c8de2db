/*
 * Base for RecyclerView holders; each subclass must implement bindItem to fill its view.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    companion object {}

    abstract fun bindItem()
}
