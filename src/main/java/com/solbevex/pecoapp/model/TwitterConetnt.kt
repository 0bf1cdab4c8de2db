/*
 * Content subtype for a post, holding author details, text, creation date, and an optional image
 * url and comment.
 */
package com.solbevex.pecoapp.model

import java.util.Date

class TwitterConetnt(val url: String, val name: String, val screenName: String,
                     val avatarUrl: String, val text: String, val imageUrl: String?,
                     val comment: String?, val created: Date) : Content()
