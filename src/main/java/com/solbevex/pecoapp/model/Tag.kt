/*
 * Serializable tag record; flag defaults to true and thumbnailUrl defaults to null.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable

class Tag(val id: Int, val name: String, val description: String,
          val flag: Boolean = true, val thumbnailUrl: String? = null) : Serializable
