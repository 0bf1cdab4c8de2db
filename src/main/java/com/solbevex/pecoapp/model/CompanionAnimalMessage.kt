package com.solbevex.pecoapp.model

/**
 * A message spoken by a companion animal.
 */
class CompanionAnimalMessage(
    val message: String
)
