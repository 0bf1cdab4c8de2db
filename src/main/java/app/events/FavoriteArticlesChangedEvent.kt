package app.events

/**
 * Posted when the favourite articles change, so the favourite-article list reloads.
 */
class FavoriteArticlesChangedEvent
