package app.events

/**
 * Posted when a movie is marked or unmarked in the player, so movie lists reload.
 */
class FavoriteMoviesChangedEvent
