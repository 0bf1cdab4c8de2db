/*
 * Shows an array of MovieComment items in a RecyclerView, one FrameTextItemBinding row each, with
 * the comment text, a relative creation date and a delete footer shown only when the comment's
 * isMine flag is set. onCreateViewHolder inflates rows and onBindViewHolder hands them to
 * bindComment. bindComment fills the row, wires the footer tap to the delete handler with the
 * comment's id, and makes links in the text tappable.
 */
package app.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameTextItemBinding
import app.core.DateFormats
import com.solbevex.pecoapp.model.MovieComment

internal class CommentAdapter(
    private val context: Context,
    private var comments: Array<MovieComment>,
    private var deleteHandler: (Int) -> Unit = { }
) :
    RecyclerView.Adapter<CommentAdapter.CommentViewHolder>(),
    TextLinkSupport {

    // Only swaps the array; getItemCount and bindComment read the new one from then on.
    fun setComments(newComments: Array<MovieComment>) {
        comments = newComments
    }

    fun setDeleteHandler(newHandler: (Int) -> Unit) {
        deleteHandler = newHandler
    }

    fun applyLinks (textView: TextView, context: Context) {
        TextLinkSupport.LinkMovementHelper.applyLinkMovement(this, textView, context)
    }

    class CommentViewHolder(
        val binding: FrameTextItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindContent(comment: MovieComment) {
            binding.primaryText.text = comment.content.text
            binding.secondaryText.text = DateFormats.instance.formatRelativeDate(comment.created)
            binding.footer.visibility = if (comment.isMine) View.VISIBLE else View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = FrameTextItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return CommentViewHolder(binding)
    }

    override fun getItemCount() = comments.size

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        bindComment(holder, position)
    }

    fun bindComment(holder: CommentViewHolder, position: Int) {
        val comment = comments[position]
        holder.bindContent(comment)
        // The listener reads the deleteHandler field at tap time, so a handler set later through
        // setDeleteHandler also applies to rows already bound.
        holder.binding.footer.setOnClickListener {
            deleteHandler(comment.id)
        }
        applyLinks(holder.binding.primaryText, context)
    }

}
