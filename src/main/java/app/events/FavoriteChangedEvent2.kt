package app.events

/**
 * Posted when a movie's favourite mark changes; the favourite movie list reloads on it.
 */
class FavoriteChangedEvent2
