package app.events

/**
 * Posted when an article has been opened, so the watched-article list reloads.
 */
class ArticleOpenedEvent
