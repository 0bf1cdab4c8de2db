/*
 * Breed record whose selectable label is name, not shortName.
 */
package com.solbevex.pecoapp.model

class AnimalBreed(
    val id: Int,
    val name: String,
    val shortName: String
) : Selectable {
    override fun getLabel(): String {
        return name
    }
}
