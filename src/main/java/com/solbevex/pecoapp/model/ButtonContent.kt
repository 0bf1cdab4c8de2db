package com.solbevex.pecoapp.model

/**
 * Button block in the article body: title is the label, url the target.
 */
class ButtonContent(
    /**
     * タイトル
     */
    val title: String,
    val url: String
) : Content()
