/*
 * Mutable text and url pairs for each sharing target, each null until set.
 */
package com.solbevex.pecoapp.model

data class ShareContents(
    var facebookText: String? = null, var facebookUrl: String? = null,
    var twitterText: String? = null, var twitterUrl: String? = null,
    var lineText: String? = null, var lineUrl: String? = null)
