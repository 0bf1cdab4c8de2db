package app.events

/**
 * Posted by a player page when its movie loads: the ad link text and URL (null for a movie that is
 * not an ad) and the movie id, for the activity's ad conversion button.
 */
class AdConversionEvent(val title: String?, val url: String?, val id: Int)
