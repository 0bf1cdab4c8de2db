package app.events

import com.solbevex.pecoapp.model.FavoriteAnimal

/**
 * Carries one FavoriteAnimal, fixed when the holder is constructed.
 */
class FavoriteAnimalHolder(val favoriteAnimal: FavoriteAnimal)
