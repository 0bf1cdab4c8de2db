/*
 * Reveals a comment array one entry at a time at the top of a RecyclerView, like a ticker.
 * visibleComments is always the tail of comments from revealIndex onward. updateComments either
 * starts with nothing visible or keeps the tail beginning at the first visible comment still
 * present, and each tick of startAutoReveal lowers revealIndex by one and prepends that comment at
 * row 0. When every comment is visible, the ticker stops itself and calls onScrolledToEnd. Each
 * row's text is cut to its TextView's maxLines with an ellipsis once laid out.
 */
package app.comment

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.FrameTextBinding

import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.MovieComment

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CommentTickerAdapter(
    private val context: Context,
    val layoutManager: LinearLayoutManager,
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<CommentTickerAdapter.CommentViewHolder>(),
    TextLinkSupport {

    class CommentViewHolder(val binding: FrameTextBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindComment(
            comment: MovieComment,
            afterBind: () -> Unit
        ) {
            binding.textView.text = comment.content.text
            // Truncation waits for the first pre-draw, when the TextView has a layout, and the
            // listener removes itself so it runs once per bind.
            binding.textView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    binding.textView.viewTreeObserver.removeOnPreDrawListener(this)
                    val layout = binding.textView.layout ?: return true
                    val maxLines = binding.textView.maxLines

                    if (layout.lineCount > maxLines) {
                        // With maxLines 2 and the second line ending at 40, lastIndex is 39, so 39
                        // characters are kept and the last one gives way to the ellipsis. If
                        // character 39 is the low half of a surrogate pair, both halves are
                        // dropped so the pair is not split.
                        val lastCharIndex = layout.getLineEnd(maxLines - 1)
                        val lastIndex = if (binding.textView.text[lastCharIndex - 1].isLowSurrogate())
                            lastCharIndex - 2
                        else
                            lastCharIndex - 1
                        val text = binding.textView.text.subSequence(0, lastIndex).toString() + "…"
                        binding.textView.text = text
                        // Runs only when the text was cut.
                        afterBind()
                    }
                    return true
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return visibleComments.size
    }

    /**
     * Called once per startAutoReveal run, when a tick finds nothing left to reveal.
     */
    var onScrolledToEnd: () -> Unit = EmptyAction

    private var comments: Array<MovieComment> = emptyArray()
    private var visibleComments: Array<MovieComment> = emptyArray()
    /**
     * Index in comments of the first visible comment. It equals comments.size when none is
     * visible.
     */
    private var revealIndex = 0
    private var tickerSubscription: Disposable? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {

        val layoutInflater = LayoutInflater.from(context)
        val binding = FrameTextBinding
            .inflate(layoutInflater, parent, false)
        return CommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        bindComment(holder, position)
    }

    fun bindComment(holder: CommentViewHolder, position: Int) {

        val comment = visibleComments[position]

        holder.bindComment(comment) {
            recyclerView.scrollToPosition(0)
        }

        applyStyle(holder.binding.textView, context)
        // The user's own comments use the primary color, and all others are white.
        val colorId = if (comment.isMine)
            R.color.colorPrimary
        else
            R.color.white
        val color = ContextCompat.getColor(context, colorId)
        holder.binding.textView.setTextColor(color)
    }

    fun updateComments(
        comments: Array<MovieComment>,
        animate: Boolean = false
    ) {

        // Without animate, nothing is visible and ticks reveal from the end of the array
        // backwards. With visible [c5, c6] and c5 now at index 7 of 10, revealIndex becomes 7 and
        // visibleComments becomes entries 7 to 9.
        if (animate) {
            // Keeps showing from the new position of the first visible comment that still exists.
            // If none matches, revealIndex keeps its old value, at most the new size.
            search@ for (existing in visibleComments) {
                for (index in comments.indices) {
                    if (comments[index].id == existing.id) {
                        revealIndex = index
                        break@search
                    }
                }
            }
            revealIndex = minOf(revealIndex, comments.size)
            visibleComments = comments.copyOfRange(revealIndex, comments.size)
        } else {
            visibleComments = emptyArray()
            revealIndex = comments.size
        }

        this.comments = comments
        notifyDataSetChanged()

        // Delayed by 300 ms, after the full rebind requested above.
        if (animate)
            Handler().postDelayed({
                recyclerView.scrollToPosition(0)
            }, 300)
    }

    fun startAutoReveal() {
        // Disposing first keeps at most one interval running.
        tickerSubscription?.dispose()
        tickerSubscription = Observable.interval(1500, TimeUnit.MILLISECONDS)
            .subscribeOnIoObserveOnMain().subscribe(
                {
                    // Ticks are skipped while the first visible row is past position 1.
                    if (layoutManager.findFirstVisibleItemPosition() > 1)
                        return@subscribe

                    if (comments.size > visibleComments.size) {
                        // comments.size > visibleComments.size means revealIndex > 0, so the
                        // decrement stays in range.
                        revealIndex--
                        val nextCommentArray = arrayOf(comments[revealIndex])
                        visibleComments = nextCommentArray + visibleComments
                        notifyItemInserted(0)
                        recyclerView.scrollToPosition(0)
                    } else {
                        // Stopping before the callback means onScrolledToEnd fires only once until
                        // the next start.
                        stopAutoReveal()
                        onScrolledToEnd.invoke()
                    }
                })
    }

    fun stopAutoReveal() {
        // Nulling the field makes a repeated stop a no-op.
        tickerSubscription?.dispose()
        tickerSubscription = null
    }
}
