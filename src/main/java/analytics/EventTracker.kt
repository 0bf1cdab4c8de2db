package analytics

import app.analytics.AnalyticsEvent

/**
 * A service that analytics events are sent to.
 */
interface EventTracker {
    fun track(event: AnalyticsEvent, parameters: HashMap<String, Any?>?)

    fun trackWithCategory(event: AnalyticsEvent, category: String, parameters: HashMap<String, Any?>?)
}
