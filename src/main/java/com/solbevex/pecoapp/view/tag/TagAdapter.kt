/*
 * Lays out a row of tags as a comma-separated list headed by an icon row, and opens the tag's
 * movie screen on tap. Adapter position 0 is always the icon and positions 1 to n map to tags 0 to
 * n-1, so getItemCount, getItemViewType and onBindViewHolder must keep that offset in step. Each
 * holder wraps exactly one of two bindings, and only text holders react to bind. A tap records an
 * EventTracker click and a Kinesis "tag_taps" event before starting MovieTagsActivity with the
 * full Tag.
 */
package com.solbevex.pecoapp.view.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageFrameBinding
import app.binding.TextItemBinding
import app.core.KinesisLogger
import app.core.UserIdentity
import app.analytics.EventTracker
import com.solbevex.pecoapp.model.Tag
import org.json.JSONObject

class TagAdapter(private val context: Context, private val tags: Array<Tag>) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    /**
     * The enum values double as RecyclerView view type ints.
     */
    enum class ViewType constructor(val value: Int) {
        ICON(0),
        TEXT(1)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // The icon row has nothing to bind.
        if (getItemViewType(position) == ViewType.TEXT.value) {
            // Position 0 is the icon header, so tags start at position 1
            val tagPosition = position - 1
            val tag = tags[tagPosition]
            // With 3 tags, positions 1 to 3 give indexes 0 to 2; only index 2 is last and gets no
            // trailing separator.
            val isLast = tags.size - 1 == tagPosition

            holder.bind(context, tag, isLast)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return if (viewType == ViewType.ICON.value) {
            TagViewHolder(ImageFrameBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            TagViewHolder(TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the icon header, so an empty array still shows the icon.
        return tags.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ViewType.ICON.value
            else -> ViewType.TEXT.value
        }
    }

    /**
     * One binding is always null, so each holder is icon-only or text-only.
     */
    class TagViewHolder : RecyclerView.ViewHolder {
        private val iconBinding: ImageFrameBinding?
        private val textBinding: TextItemBinding?

        constructor(binding: ImageFrameBinding) : super(binding.root) {
            this.iconBinding = binding
            this.textBinding = null
        }

        constructor(binding: TextItemBinding) : super(binding.root) {
            this.iconBinding = null
            this.textBinding = binding
        }

        fun bind(context: Context, tag: Tag, isLast: Boolean) {
            textBinding?.textView?.apply {
                // Non-last tags get " , " appended so the row reads as a list.
                this.text = if (isLast) tag.name else "${tag.name} , "
                setOnClickListener {
                    // adapterPosition counts the header, so the first tag is reported as 1.
                    EventTracker.trackClick(
                        "tag",
                        "tag/${tag.id}",
                        "tag",
                        adapterPosition
                    )
                    val data = JSONObject()
                    data.put("user_id", UserIdentity.getUserId())
                    data.put("tag_id", tag.id)
                    // Integer division gives whole seconds since the epoch.
                    data.put("created", System.currentTimeMillis() / 1000)
                    KinesisLogger.sendLogEvent(
                        "tag_taps",
                        data
                    )
                    // Passing the whole Tag lets the new screen skip fetching it by id.
                    context.startActivity(MovieTagsActivity.createIntent(context, tag))
                }
            }
        }
    }
}
