package app.events

/**
 * Posted by the share sheet after the movie link has been copied to the clipboard.
 */
class CopyUrlEvent
