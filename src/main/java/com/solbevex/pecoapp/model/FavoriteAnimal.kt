/*
 * Favorite animal choices, each with a lowercase string id.
 */
package com.solbevex.pecoapp.model

enum class FavoriteAnimal(val id: String) {
    DOG("dog"), CAT("cat"), ALL("all")
}
