package app.events

/**
 * Posted (sticky) once the first-run dialogs are out of the way; the featured autoplay starts on it.
 */
class TutorialDismissedEvent
