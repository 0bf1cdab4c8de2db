package com.solbevex.pecoapp.model

/**
 * A prefecture that a membership address can name by id.
 */
class Prefecture(
    val id: Int,
    val name: String
)
