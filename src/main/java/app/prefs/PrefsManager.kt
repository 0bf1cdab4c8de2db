package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's shared preferences, opened once by App at start.
 */
object PrefsManager {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context, config: PrefsConfig) {
        preferences = context.getSharedPreferences(config.fileName, Context.MODE_PRIVATE)
    }

    fun preferences(): SharedPreferences = preferences
}

class PrefsConfig(val fileName: String = "app_preferences")
