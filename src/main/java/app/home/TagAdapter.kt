/*
 * Adapter that shows each Tag as an image with its name and opens MovieTagsActivity when one is
 * tapped. onBindViewHolder hands the row to the view holder for drawing and attaches a click
 * listener. A tap first reports the click to EventTracker, then sends a "tag_taps" record to
 * KinesisLogger, then starts the activity. The tags list is fixed at construction and read by
 * position throughout.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.ImageTextRowBinding
import app.core.KinesisLogger
import app.core.UserIdentity
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Tag
import com.solbevex.pecoapp.view.tag.MovieTagsActivity
import org.json.JSONObject
import com.bumptech.glide.request.RequestOptions

class TagAdapter(
    private val context: Context,
    private val tags: List<Tag>
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    init {
        // Stable ids come from getItemId, which uses each tag's id, so the tag ids in the list
        // need to be distinct.
        setHasStableIds(true)
    }

    private fun onTagClicked(adapter: TagAdapter, position: Int, view: View) {
        val tagId = adapter.tags[position].id
        EventTracker.trackClick("tag", "tag/$tagId", "tag_image", position)

        val tagLog = JSONObject()
        tagLog.put("user_id", UserIdentity.getUserId())
        tagLog.put("tag_id", tagId)
        // Seconds since the epoch: 12,345,678 ms becomes 12,345 after integer division.
        tagLog.put("created", System.currentTimeMillis()/1000)
        tagLog.put("location", "movie_new_top_tag_image")
        KinesisLogger.sendLogEvent("tag_taps", tagLog)

        adapter.context.startActivity(
            MovieTagsActivity.createIntent(
                adapter.context,
                adapter.tags[position]
            )
        )
    }

    fun bindTag(holder: TagViewHolder, position: Int) {
        holder.bindTag(context, tags[position])
        holder.itemView.setOnClickListener {
            // The listener keeps the position it was bound with; the next bind of this holder
            // replaces it.
            onTagClicked(this, position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding = ImageTextRowBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return TagViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun getItemId(position: Int): Long {
        return tags[position].id.toLong()
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        bindTag(holder, position)
    }

    class TagViewHolder(
        private val binding: ImageTextRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindTag(context: Context, tag: Tag) {
            // A null, empty or whitespace-only URL shows the placeholder and never calls Glide.
            if (tag.thumbnailUrl.isNullOrBlank()) {
                binding.iconImage.setImageResource(R.drawable.image_placeholder)
            } else {
                val options = RequestOptions.centerCropTransform()
                // Glide loads the thumbnail with center-crop and circle-crop options into the icon
                // view.
                Glide.with(context)
                    .load(tag.thumbnailUrl)
                    .apply(options)
                    .apply(RequestOptions().circleCrop())
                    .into(binding.iconImage)
            }

            binding.labelText.text = tag.name
        }
    }
}
