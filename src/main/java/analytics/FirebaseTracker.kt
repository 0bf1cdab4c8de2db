/*
 * Converts an analytics event and its optional parameters into a Firebase Analytics event. Both
 * public entry points end in trackWithCategory, which picks the event name; sendEvent then copies
 * parameters into a Bundle by value type and logs the lowercased name.
 */
package analytics

import android.os.Bundle
import app.analytics.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevex.pecoapp.App
import java.util.Locale

object FirebaseTracker: EventTracker {

    private fun sendEvent(eventName: String, params: HashMap<String, Any?>?) {
        val bundle = Bundle()
        params?.forEach {
            when(it.value) {
                is Int -> bundle.putInt(it.key, it.value as Int)
                is Double -> bundle.putDouble(it.key, it.value as Double)
                is Float -> bundle.putFloat(it.key, it.value as Float)
                is String -> bundle.putString(it.key, it.value as String)
                is Boolean -> bundle.putBoolean(it.key, it.value as Boolean)
                else -> {
                    // Any value type without a case, including null, adds this one fixed key
                    // instead of its own. Several such values all write this same key.
                    bundle.putString("error", "unexpected mediaType")
                }
            }

        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(App.get().applicationContext)
        // Locale.ROOT keeps lowercasing the same on every device locale; for example, a fallback
        // name "SOME_EVENT" becomes "some_event".
        firebaseAnalytics.logEvent(eventName.toLowerCase(Locale.ROOT), bundle)
    }

    override fun track(event: AnalyticsEvent, parameters: HashMap<String, Any?>?) {
        // Only PLAY_RATE_LOG_FIREBASE reads the category, so this path passes an empty one.
        trackWithCategory(event, "", parameters)
    }

    override fun trackWithCategory(event: AnalyticsEvent, category: String, parameters: HashMap<String, Any?>?) {
        val eventName = when (event) {
            // The caller's category becomes the whole event name here.
            AnalyticsEvent.PLAY_RATE_LOG_FIREBASE -> category
            AnalyticsEvent.TUTORIAL_FIREBASE -> "tutorial"
            AnalyticsEvent.LATEST_MOVIE -> "latest"
            AnalyticsEvent.AD_FIREBASE -> "ad"
            AnalyticsEvent.PLAYER_CLOSED_FIREBASE -> "player_closed"
            else -> event.name

        }
        sendEvent(eventName, parameters)
    }

    override fun toString(): String {
        return "Firebase"
    }
}
