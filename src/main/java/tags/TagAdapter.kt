/*
 * Adapts an array of tags to a RecyclerView, with an optional empty title row placed before them.
 * When showTitle is true, every adapter position is shifted by one: position 0 gets the title view
 * type, and position n shows tags[n - 1]. Clicking a tag row passes the tag and its adapter
 * position to the optional listener.
 */
package tags

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyLinearBinding
import app.binding.ImageLabelFrameBinding
import com.solbevex.pecoapp.model.Tag

class TagAdapter(
    private val context: Context,
    private val tags: Array<Tag>,
    private val showTitle: Boolean,
    private val listener: OnTagClickListener?
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    /**
     * value is the integer view type that RecyclerView passes back into onCreateViewHolder.
     */
    enum class ItemType(val value: Int) {
        TITLE(0),
        TAG(1)
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Tag) {
            // The binding is looked up from itemView on every bind and is not cached in the
            // holder.
            val binding = ImageLabelFrameBinding.bind(itemView)
            binding.labelView.text = item.name
        }
    }

    // Whether the position holds the title row
    private fun isTitlePosition(position: Int): Boolean =
        showTitle && position == 0

    // Create new Views (invoked by Layout Manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val inflater = LayoutInflater.from(context)
        // Title rows use the same holder class but are never bound, so they keep the empty layout.
        return if (viewType == ItemType.TITLE.value) {
            val binding = EmptyLinearBinding.inflate(inflater, parent, false)
            TagViewHolder(binding.root)
        } else {
            val binding = ImageLabelFrameBinding.inflate(inflater, parent, false)
            TagViewHolder(binding.root)
        }
    }

    // Replace the contents of a View (invoked by Layout Manager)
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        if (!isTitlePosition(position)) {
            // For example, with showTitle true, position 3 shows tags[2].
            val tagPos = if (showTitle) position - 1 else position
            holder.bind(tags[tagPos])
            // The listener gets the adapter position, which includes the title offset, not the tag
            // index.
            holder.itemView.setOnClickListener { onTagClicked(tagPos, position, it) }
        }
    }

    // Return the size of your data set (invoked by the layout manager)
    override fun getItemCount(): Int {
        // For example, 5 tags plus a title gives 6 rows.
        return tags.size + if (showTitle) 1 else 0
    }

    // Determine the view type (invoked by the layout manager)
    override fun getItemViewType(position: Int): Int {
        return if (isTitlePosition(position)) {
            ItemType.TITLE.value
        } else {
            ItemType.TAG.value
        }
    }

    private fun onTagClicked(tagPos: Int, position: Int, view: View) {
        // With no listener, clicks do nothing.
        listener?.onTagSelected(tags[tagPos], position)
    }

    interface OnTagClickListener {
        fun onTagSelected(selected: Tag, position: Int)
    }
}
