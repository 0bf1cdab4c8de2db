package app.events

import com.solbevex.pecoapp.model.FavoriteAnimal

/**
 * Posted when the favourite animal changes; carries the new one.
 */
class FavoriteAnimalChangedEvent(val favoriteAnimal: FavoriteAnimal)
