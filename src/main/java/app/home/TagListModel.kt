package app.home

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.p_2
import com.airbnb.epoxy.s_2
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Tag

/**
 * Home row that shows a fixed list of tags as a horizontal strip.
 */
abstract class TagListModel(
    private val context: Context,
    private val tags: List<Tag>
) : s_2<TagListModel.TagListHolder>() {

    fun bindTags(holder: TagListHolder) {
        super.T(holder)
        holder.recyclerView?.isFocusable = false
        // A new layout manager and adapter are built on every bind. Both use the tag list given at
        // construction.
        holder.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.recyclerView?.adapter = TagAdapter(context, tags)
    }

    override fun v(holder: TagListHolder) {
        bindTags(holder)
    }

    class TagListHolder : p_2() {
        var recyclerView: RecyclerView? = null
            private set

        override fun a(itemView: View) {
            recyclerView = itemView.findViewById(R.id.recyclerView_tag)
        }
    }
}
