package app.events

/**
 * Posted (sticky) when the tutorial dialog is dismissed.
 */
class TutorialDismissedEvent
