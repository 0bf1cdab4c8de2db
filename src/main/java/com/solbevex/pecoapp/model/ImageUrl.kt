/*
 * Pair of large and small image address strings, both required and serializable.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable

data class ImageUrl(
    val large: String,
    val small: String
) : Serializable
