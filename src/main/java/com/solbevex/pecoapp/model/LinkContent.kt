/*
 * Link content block with a required url and title, where comment, outline and image may be null.
 */
package com.solbevex.pecoapp.model

class LinkContent(
    val url: String,
    val title: String,
    val comment: String?,
    val outline: String?,
    val image: ArticleImage?
) : Content()
