/*
 * Robolectric test that the in-app push dialog on the home screen appears only after enough movie
 * views. It stores flags and one boot date five days back, and sets the same condition JSON as the
 * remote config default under both the prod and dev keys. HomeActivity is started twice, with one
 * recorded movie view and then with two. The first start must not add an "inAppPush" fragment. The
 * second must add it.
 */
package com.solbevex.pecoapp

import app.core.AppStore
import app.events.TutorialDismissedEvent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.paperdb.Paper
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDate
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** H3: the in-app push dialog shows on start when the remote condition is met. */
@RunWith(RobolectricTestRunner::class)
class InAppPushTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reading the port loads ServerRule, whose static block starts the server and sets the
            // API base URL property before any App is created.
            ServerRule.SERVER.port()
        }
    }

    @Test
    fun inAppPushShowsOnlyWithinTheRemoteConditionsRanges() {
        // The first-run tutorial was done (an earlier version stored this flag); the insurance one is pending.
        Paper.book("flags").write("shouldShowInitialTutorial", false)
        // This is one boot date five days back, and the condition below asks for last_access_over
        // 3.
        Paper.book("timings").write("mBootDateHistory", sortedSetOf(LocalDate.now().minusDays(5).toString()))
        val condition = """{"last_access_over":3,"movie_view_count_over":2}"""
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>(
            "android_prod_insurance_push_condition" to condition, "android_dev_insurance_push_condition" to condition))
        AppStore.settings.recordMovieView()

        val tooFewViews = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The absence check only counts once start-up has reached the sticky
        // TutorialDismissedEvent, so the test waits for that event first.
        ServerRule.await { EventBus.getDefault().getStickyEvent(TutorialDismissedEvent::class.java) != null }
        assertNull(tooFewViews.supportFragmentManager.findFragmentByTag("inAppPush"))

        AppStore.settings.recordMovieView()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ServerRule.await { home.supportFragmentManager.findFragmentByTag("inAppPush")?.isAdded == true }
    }
}
