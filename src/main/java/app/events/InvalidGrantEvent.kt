package app.events

/**
 * Posted when the server refuses the access token (HTTP 403 with invalid_grant).
 */
class InvalidGrantEvent
