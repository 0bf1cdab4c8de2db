/*
 * Instagram post content whose embed address is rebuilt from shortcode on each read; height
 * defaults to 0.
 */
package com.solbevex.pecoapp.model

class InstagramContent(
    val title: String,
    val comment: String,
    val shortcode: String,
    val height: Float = 0f
) : Content() {
    val embedUrl: String
        get() = "https://www.instagram.com/p/$shortcode/embed/"
}
