package app.core

import android.content.pm.ApplicationInfo
import com.solbevex.pecoapp.App

/**
 * Build switches: a debuggable build is the development build; ads are on in every build.
 */
object DebugConfig {

    fun isEnabled(): Boolean = (App.get().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun isDevelopment(): Boolean = isEnabled()

    fun isAdDisabled(): Boolean = false
}
