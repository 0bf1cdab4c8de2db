package app.events

/**
 * Posted when Done is tapped on the tutorial's last page.
 */
class TutorialFinishedEvent
