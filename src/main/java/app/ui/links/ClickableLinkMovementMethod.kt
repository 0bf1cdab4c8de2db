/*
 * Replaces LinkMovementMethod's handling of link taps in a TextView. On a press it turns the touch
 * point into a character offset and selects the clickable span found there. On release it either
 * parses a URLSpan's url into a Uri for the listener or calls the span's own onClick. Presses and
 * releases that hit no span clear the selection before falling through to LinkMovementMethod, and
 * other actions go straight to it.
 */
package app.ui.links

import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

// Hands taps on URL spans to the listener when one is set; other spans handle their own clicks.
class ClickableLinkMovementMethod : LinkMovementMethod() {

    private var linkClickListener: OnLinkClickListener? = null

    fun setOnLinkClickListener(listener: OnLinkClickListener) {
        this.linkClickListener = listener
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        // Handle Touch Event
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            // Moves from view coordinates to text layout coordinates: for example, x 50 with
            // totalPaddingLeft 20 and scrollX 30 gives tapX 60.
            val tapX = x - widget.totalPaddingLeft + widget.scrollX
            val tapY = y - widget.totalPaddingTop + widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(tapY)
            val off = layout.getOffsetForHorizontal(line, tapX.toFloat())

            // When several spans overlap at the offset, only the first one returned is used.
            val link = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (link.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    if (link[0] is URLSpan && linkClickListener != null) {
                        val url = (link[0] as URLSpan).url
                        val uri: Uri = Uri.parse(url)
                        linkClickListener!!.onLinkClick(widget, uri)
                    } else {
                        link[0].onClick(widget)
                    }
                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]))
                }
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    fun interface OnLinkClickListener {
        fun onLinkClick(textView: TextView, url: Uri)
    }
}
