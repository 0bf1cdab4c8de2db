package app.events

/**
 * Posted by MovieDetailsActivity when the swipe guide has been hidden; the visible player page then
 * starts playing.
 */
class HintHiddenEvent
