/*
 * Content subtype holding quoted text with its url, source and an optional comment.
 */
package com.solbevex.pecoapp.model

class QuoteContent(val url: String, val text: String, val source: String, val comment: String?) : Content()
