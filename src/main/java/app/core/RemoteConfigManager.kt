/*
 * Fetches and activates remote config values, and holds callbacks until a fetch completes.
 * runWhenReady runs a callback at once if the last fetch succeeded or was throttled, and queues it
 * otherwise.
 */
package app.core

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfigManager {
    private var defaultFetchInterval = 1800L
    private var throttledFetchInterval = 3600L

    private val config by lazy { FirebaseRemoteConfig.getInstance() }

    private var pendingCallbacks = mutableListOf<() -> Unit>()

    fun fetchConfig() {
        // Once the minimum fetch interval equals the throttled value, the cache expiry drops to 0
        // for this fetch and every later one.
        if (config.info.configSettings.minimumFetchIntervalInSeconds == throttledFetchInterval) {
            defaultFetchInterval = 0L
        }
        config.fetch(defaultFetchInterval).addOnCompleteListener { onFetchComplete(it) }
    }

    /**
     * Runs after a fetch succeeds or fails, activates the fetched values and flushes the queued
     * callbacks.
     */
    private fun onFetchComplete(task: Task<Void>) {
        config.activate()

        // Each waiting callback runs once; later ones run at once in runWhenReady.
        pendingCallbacks.forEach { it() }
        pendingCallbacks.clear()
    }

    fun getStringOrDefault(key: String, default: String): String {
        val value = config.getString(key)
        // A blank value, including one for a missing key, returns the given default.
        return if (value.isBlank()) default else value
    }

    fun getAllValues(): Map<String, String> {
        val keys = config.getKeysByPrefix("")
        val result = mutableMapOf<String, String>()
        keys.forEach {
            val value = config.getString(it)
            result[it] = value
        }
        return result
    }

    fun runWhenReady(callback: () -> Unit) {
        if (config.info.lastFetchStatus in listOf(FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS, FirebaseRemoteConfig.LAST_FETCH_STATUS_THROTTLED)) {
            config.activate()
            callback()
        } else {
            pendingCallbacks.add(callback)
        }
    }
}
