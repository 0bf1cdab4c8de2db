/*
 * Animal race holding its breeds, labelled by name when selected.
 */
package com.solbevex.pecoapp.model

class AnimalRace(
    val id: Int,
    val name: String,
    val breeds: Array<AnimalBreed>
) : Selectable {
    override fun getLabel(): String {
        return name
    }
}
