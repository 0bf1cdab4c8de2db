package app.events

/**
 * Posted when the user completes the tutorial dialog; HomeActivity then finishes onboarding.
 */
class TutorialFinishedEvent
