package com.solbevex.pecoapp

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.HandlerThread
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.solbevex.pecoapp.view.home.MovieTopFragment
import io.paperdb.Paper
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows

/**
 * The app as a test starts it (Robolectric takes TestApp in place of App). Each test is a new
 * install in a new process, so what the previous test left in this JVM's static state goes first:
 * Paper's books on the old install's files, the event bus with its subscribers and sticky events,
 * the remote config values and the movie top page's loader (kept in MovieTopFragment's companion).
 * The old install's players go too: Robolectric empties their playback queues between tests, so a
 * reply that reaches an old screen late and releases one would otherwise wait on it forever.
 * The device has Play services installed, at the version the app asks for.
 */
class TestApp : App() {
    override fun onCreate() {
        (Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        MovieTopFragment::class.java.getDeclaredField("sharedViewModel").apply { isAccessible = true }.set(null, null)
        Thread.getAllStackTraces().keys.filterIsInstance<HandlerThread>().filter { it.name == "ExoPlayer:Playback" }
            .forEach { it.quit(); it.join(1000) }
        installPlayServices(packageManager)
        super.onCreate()
    }

    companion object {
        const val PLAY_SERVICES = "com.google.android.gms"

        /** The Play services app at the version the app asks for. */
        @JvmStatic
        fun installPlayServices(packageManager: PackageManager) {
            Shadows.shadowOf(packageManager).installPackage(PackageInfo().apply {
                packageName = PLAY_SERVICES
                versionCode = 12451000
            })
        }
    }
}
