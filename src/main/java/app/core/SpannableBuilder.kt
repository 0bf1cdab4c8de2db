/*
 * A SpannableStringBuilder whose appends return the builder itself, so text and spans chain.
 */
package app.core

import android.text.SpannableStringBuilder
import android.text.Spanned

class SpannableBuilder(string: CharSequence) : SpannableStringBuilder(string) {

    private var spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

    private fun applySpan(span: Any, start: Int, end: Int) = setSpan(span, start, end, spanFlags)

    override fun append(text: CharSequence) = apply { super.append(text) }

    fun appendWithSpans(text: CharSequence, vararg spans: Any) = apply {
        append(text)
        // Spans cover only the new text: appending "cde" after "ab" gives 5-3=2 to 5.
        for (span in spans) applySpan(span, length - text.length, length)
    }

    companion object

}
