package com.solbevex.pecoapp.model

import java.io.Serializable

/**
 * 筆者
 */
class Author (
    val name: String,
    val introduction: String,
    val imageUrl: ImageUrl?
) : Serializable
