/*
 * Epoxy row that holds a horizontal RecyclerView of tags. Every bind installs a new
 * LinearLayoutManager and a new TagAdapter over the model's tags, and the holder finds the
 * RecyclerView once per inflated view.
 */
package app.home

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Tag

open class TagListModel(
    private val context: Context,
    private val tags: List<Tag>
) : EpoxyModelWithHolder<TagListModel.TagListHolder>() {

    fun bindTags(holder: TagListHolder) {
        super.bind(holder)
        // Each bind replaces the layout manager and adapter, so the inner list is rebuilt from the
        // model's tags; every step is skipped if the holder found no RecyclerView.
        holder.recyclerView?.isFocusable = false
        holder.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.recyclerView?.adapter = TagAdapter(context, tags)
    }

    override fun getDefaultLayout() = R.layout.model_item_top_tag_recycler

    override fun createNewHolder() = TagListHolder()

    override fun bind(holder: TagListHolder) {
        bindTags(holder)
    }

    class TagListHolder : EpoxyHolder() {
        /**
         * Null until bindView runs, and stays null if the layout has no recyclerView_tag.
         */
        var recyclerView: RecyclerView? = null
            private set

        override fun bindView(itemView: View) {
            recyclerView = itemView.findViewById(R.id.recyclerView_tag)
        }
    }
}
