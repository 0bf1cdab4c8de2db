/*
 * Content subtype for a text block that keeps its raw fontType string private and exposes it only
 * as an HtmlFormatter.FontSize through font.
 */
package com.solbevex.pecoapp.model

import app.core.HtmlFormatter

class TextContent(val text: String, private val fontType: String,
                  val shortcode: String, val title: String,
                  val comment: String) : Content() {

    val font: HtmlFormatter.FontSize
        get() {
            // Matching is exact and case-sensitive, so "Small" or an empty string falls through to
            // UNKNOWN; the value is recomputed on every read.
            return when (fontType) {
                "small" -> HtmlFormatter.FontSize.SMALL
                "large" -> HtmlFormatter.FontSize.LARGE
                "bold_large" -> HtmlFormatter.FontSize.BOLD_LARGE
                "bold" -> HtmlFormatter.FontSize.BOLD
                "medium" -> HtmlFormatter.FontSize.MEDIUM
                else -> HtmlFormatter.FontSize.UNKNOWN
            }
        }
}
