package com.solbevex.pecoapp.model

import java.io.Serializable

/**
 * An image in an article's content, with its size in pixels.
 */
class ArticleImage(
    val url: String,
    val width: Int,
    val height: Int
) : Serializable
