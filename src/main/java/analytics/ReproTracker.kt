/*
 * Turns an analytics event and category into a Repro event name and sends it, with the parameters
 * if any. trackWithCategory starts from the lowercased enum name. For some events it replaces that
 * name, or trims or extends it with the category, before sendEvent chooses the Repro call with or
 * without a map.
 */
package analytics

import app.analytics.AnalyticsEvent
import io.repro.android.Repro
import java.util.Locale

object ReproTracker: EventTracker {

    private fun sendEvent(eventName: String, parameters: HashMap<String, Any?>?) {
        if (parameters != null) {
            Repro.track(eventName, parameters.toMap())
        } else {
            Repro.track(eventName)
        }
    }

    override fun track(event: AnalyticsEvent, parameters: HashMap<String, Any?>?) {

        trackWithCategory(event, "", parameters)
    }

    override fun trackWithCategory(
        event: AnalyticsEvent,
        category: String,
        parameters: HashMap<String, Any?>?
    ) {
        // This is the default name, used as is by events that have no case below.
        var eventName = event.name.toLowerCase(Locale.ROOT)
        when (event) {
            AnalyticsEvent.AD_REPRO -> {
                eventName = "${category}_videos_ads_top"
            }
            AnalyticsEvent.ANIMAL_SELECT_NEXT_REPRO,
            AnalyticsEvent.ANIMAL_SELECT_NEXT_IN_APP_REPRO,
            AnalyticsEvent.LOSTPET_INTRODUCTION_REPRO,
            AnalyticsEvent.LOSTPET_INTRODUCTION_IN_APP_REPRO,
            AnalyticsEvent.LOSTPET_TRANSITION_REPRO,
            AnalyticsEvent.LOSTPET_TRANSITION_IN_APP_REPRO -> {
                // Drops the last underscore segment; for example,
                // "lostpet_transition_in_app_repro" becomes "lostpet_transition_in_app".
                eventName = eventName
                    .substringBeforeLast("_")
            }
            AnalyticsEvent.PLAY_RATE_LOG_REPRO -> {
                // the rate is the part of the category after the "p"
                eventName = "video_view_${category.split("p")[1]}percent"
            }
            AnalyticsEvent.VIEW_REPRO -> {
                eventName = "${category}_view"
            }
            AnalyticsEvent.DISPLAY -> {
                // For example, category "home" gives "display_home_tab".
                eventName = "${eventName}_${category}_tab"
            }
            AnalyticsEvent.SWIPE -> {
                eventName = "swipe_right_to_next_${category}"
            }
            AnalyticsEvent.ARTICLE_TAP -> {
                eventName = "tap_${category}_article"
            }
            AnalyticsEvent.VIDEO_TAP -> {
                eventName = "tap_${category}_video"
            }
            AnalyticsEvent.TOUCH -> {
                eventName = "${eventName}_${category}"
            }
            else -> {
            }
        }

        sendEvent(eventName, parameters)
    }

    override fun toString(): String {
        return "Repro"
    }
}
