/*
 * Content block for a video identified by a YouTube id, with a title and a comment.
 */
package com.solbevex.pecoapp.model

class MovieContent(val youtubeId: String, val title: String, val comment: String) : Content()
