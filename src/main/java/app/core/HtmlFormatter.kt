package app.core

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import java.net.URL
import kotlin.math.ceil
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * Translates simple HTML markup into a styled [SpannableBuilder].
 *
 * The markup uses a small set of HTML tags (`<span class="font-size-large">`,
 * `<a href>`, etc.) that are converted into Android spans.
 */
object HtmlFormatter {

    /**
     * Sizes are in sp. BOLD and BOLD_LARGE reuse the MEDIUM and LARGE sizes, and sizeSpans adds
     * the bold style for them.
     */
    enum class FontSize(val size: Int) {
        UNKNOWN(0), SMALL(10), MEDIUM(14), LARGE(16), BOLD(14), BOLD_LARGE(16)
    }

    /**
     * [URLSpan] that resolves the link and opens it through [DeepLinkRouter].
     */
    class InAppLinkSpan(private val url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            // Resolving the redirect runs in a coroutine rather than on the click. A malformed
            // href makes URL() throw inside that coroutine.
            GlobalScope.launch(Dispatchers.IO) {
                val resolvedUrl = UrlResolver.resolveRedirect(URL(url))

                val app = App.get()
                val intent = DeepLinkRouter.buildIntent(app, Uri.parse(resolvedUrl))
                // Calling startActivity() from outside of an Activity requires FLAG_ACTIVITY_NEW_TASK
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                App.get().startActivity(intent)
            }
        }
    }

    /**
     * Appends [node] to [builder]. Elements with children are walked recursively, and their child
     * text nodes take the spans built from the parent's class names. Other elements and text nodes
     * are appended with spans chosen by their tag or by [defaultSpans].
     */
    private fun appendNode(
        builder: SpannableBuilder,
        node: Node,
        fontType: FontSize,
        defaultSpans: (() -> List<Any>)?
    ) {
        when {
            // Has subordinate spans
            node is Element && node.children().size > 0 -> {
                node.childNodes().forEach {
                    appendNode(builder, it, fontType) { arrayListOf<Any>().apply { appendClassStyles(node.classNames(), this, fontType) } }
                }
            }

            node is Element -> {
                when(node.tagName().lowercase()) {
                    "strong" -> builder.appendWithSpans(node.ownText(), *this.defaultSpans(fontType).toTypedArray())
                    "br" -> {
                        // The break's own text is appended without spans.
                        builder.append("\n")
                        builder.appendWithSpans(node.ownText())
                    }
                    "a" ->
                        arrayListOf<Any>()
                            .apply {
                                add(InAppLinkSpan(node.attr("href")))
                                addAll(sizeSpans(fontType))
                            }
                            .apply {
                                builder.appendWithSpans(node.ownText(), *this.toTypedArray())
                            }
                    "span" ->
                        arrayListOf<Any>()
                            .apply { appendClassStyles(node.classNames(), this, fontType) }
                            .apply {
                                builder.appendWithSpans(node.ownText(), *this.toTypedArray())
                            }
                    else -> {
                        // Unlike the other branches, this uses text(), which includes all
                        // descendant text, and it returns without walking the children.
                        builder.appendWithSpans(node.text(), *sizeSpans(fontType).toTypedArray())
                        return
                    }
                }
            }

            // A text node takes its parent's class spans when given, otherwise the plain size
            // spans.
            node is TextNode -> {
                builder.appendWithSpans(
                    node.text(),
                    *(defaultSpans?.invoke() ?: sizeSpans(fontType)).toTypedArray()
                )
            }
        }
    }

    /**
     * Size spans plus the default foreground color, used for `<strong>` text.
     */
    private fun defaultSpans(fontType: FontSize) = sizeSpans(fontType).apply {
        ForegroundColorSpan(ContextCompat.getColor(App.get().applicationContext, R.color.font_color_black)).let { add(it) }
    }

    /**
     * Maps a text-color class name from the markup to a color span, or null for other names.
     */
    private fun colorSpanFor(s: String): ForegroundColorSpan? = when(s) {
        "text-color-blue" -> ForegroundColorSpan(ContextCompat.getColor(App.get().applicationContext, R.color.font_color_blue))
        "text-color-red" -> ForegroundColorSpan(ContextCompat.getColor(App.get().applicationContext, R.color.font_color_red))
        "text-color-green" -> ForegroundColorSpan(ContextCompat.getColor(App.get().applicationContext, R.color.font_color_green))
        else -> null
    }

    /**
     * Adds the spans for the class names of an element to [list]: color spans for the text-color
     * classes, then size and bold spans from the classes starting with "font", or the default
     * size spans of [fontType] when there are none.
     */
    private fun appendClassStyles(set: Set<String>, list: MutableList<Any>, fontType: FontSize) {
        // Class names starting with "font" only set size and weight. Other names are checked for a
        // color, and unrecognised ones add no span.
        val fontStyles = set.filter { it.indexOf("font") == 0 }
        set.filter { it.indexOf("font") != 0 }
            .mapNotNull { colorSpanFor(it) }
            .forEach { list.add(it) }

        when {
            // With any class starting with "font", the size comes from fontStyleSpans, which
            // starts at MEDIUM and ignores fontType. For example, "font-weight-bold" alone gives
            // 14sp bold even when fontType is LARGE.
            fontStyles.isNotEmpty() ->
                list.addAll(
                    fontStyleSpans(fontStyles)
                        .takeIf { it.isNotEmpty() }
                        ?.asList()
                            ?:
                        sizeSpans(fontType)
                )
            else ->
                list.addAll(sizeSpans(fontType))
        }
    }

    /**
     * Size spans, plus bold for the bold font types.
     */
    private fun sizeSpans(fontType: FontSize) =
        when(fontType) {
            FontSize.BOLD_LARGE, FontSize.BOLD -> arrayListOf(AbsoluteSizeSpan(fontType.size.scaledPixels()) as Any, StyleSpan(Typeface.BOLD))
            else -> arrayListOf(AbsoluteSizeSpan(fontType.size.scaledPixels()) as Any)
        }

    /**
     * Determines font-size and bold-ness based on class-name key values in the markup
     */
    private fun fontStyleSpans(list: List<String>): Array<Any> = ArrayList<Any>().apply {

        // A later size class in the list overrides an earlier one. Weight and size are
        // independent, so "font-size-small font-weight-bold" gives 10sp bold.
        var fontSize = FontSize.MEDIUM.size
        var fontBold = false

        list.forEach {
            when(it) {
                "font-size-large" -> fontSize = FontSize.LARGE.size
                "font-size-small" -> fontSize = FontSize.SMALL.size
                "font-weight-bold" -> fontBold = true
            }
        }

        add(AbsoluteSizeSpan(fontSize.scaledPixels()))

        if (fontBold) {
            add(StyleSpan(Typeface.BOLD))
        }
    }.toTypedArray()

    private fun Int.scaledPixels(): Int {
        val metrics = App.get().applicationContext.resources.displayMetrics
        // Rounds up and includes the user's font scale. For example, 14sp at a scaledDensity of
        // 2.625 gives 36.75, which becomes 37 px.
        return ceil(this * metrics.scaledDensity).toInt()
    }

    /**
     * Parses [sourceText] as HTML and builds styled text from it.
     * @param sourceText HTML markup; line breaks are turned into `<br>` tags
     * @param fontType The default font size applied to the content
     * @return Stylized Spannable
     */
    fun buildSpanned(
        sourceText: String,
        fontType: FontSize = FontSize.MEDIUM
    ): SpannableBuilder = SpannableBuilder("")
        .apply {
            // An HTML5 parser treats the stray end tag `</br>` as a `<br>` element, which the "br"
            // branch turns back into "\n".
            Jsoup.parse(

                sourceText
                    .replace("\n", "</br>")
            ).body().also {
                appendNode(this, it, fontType, null)
            }
        }
}
