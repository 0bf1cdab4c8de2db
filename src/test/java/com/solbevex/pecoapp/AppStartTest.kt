/*
 * Runs against the App class the manifest names, so each test goes through the full start-up and
 * then checks its effects on AppStore flags, on the shared test server's records and on the
 * screens that open. Background work is waited for by polling ServerRule.await until a flag or a
 * server record changes. screenOpenedBy starts HomeActivity with an Intent and polls for the next
 * activity it starts. The test that changes the clock restores it in a finally block. Several
 * tests set AppStore.shouldShowInsuranceTutorial to false before a screen or notification is
 * checked.
 */
package com.solbevex.pecoapp

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.core.AppStore
import app.core.DeepLinkRouter
import app.core.UserIdentity
import com.afollestad.materialdialogs.MaterialDialog
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.solbevex.pecoapp.api.AnimalService
import com.solbevex.pecoapp.api.CategoriesService
import com.solbevex.pecoapp.api.CompanionAnimalService
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.PrefectureService
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.model.CompanionAnimal
import com.solbevex.pecoapp.model.FavoriteAnimal
import com.solbevex.pecoapp.model.MembershipUser
import com.solbevex.pecoapp.view.article.ArticleActivity
import com.solbevex.pecoapp.view.invitation.InvitationActivity
import com.solbevex.pecoapp.view.movie.MovieDetailsActivity
import com.solbevex.pecoapp.view.tag.MovieTagsActivity
import com.solbevex.pecoapp.view.widget.WebViewActivity
import io.paperdb.Paper
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException

/** App start and background work (jobs A1-A11), with App as the manifest starts it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reads the shared server's port once, so the server is set up before any test starts
            // App.
            ServerRule.SERVER.port()
        }
    }

    /**
     * A getter rather than a stored value, because Robolectric creates a fresh application for
     * each test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val server = ServerRule.SERVER

    /** The in-app screen that HomeActivity, started with [launch], opens (the permission request aside). */
    private fun screenOpenedBy(launch: Intent): String {
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        var screen: String? = null
        // Polls until HomeActivity has started another activity; the condition turns true only
        // once screen has been set, which the !! below depends on.
        ServerRule.await {
            screen = shadowOf(home).nextStartedActivity?.component?.className
            screen != null
        }
        return screen!!
    }

    /**
     * Registration runs in the background after App starts and clears shouldRegisterUser when
     * done, which is what this polls for.
     */
    private fun awaitRegistration() = ServerRule.await { !AppStore.shouldRegisterUser }

    @Test
    fun startRunsTheInitSequenceAndKeepsTheInstallationId() {
        val installationId = app.installationId
        // The id is stored under key uiid in the installation_data Paper book and must equal the
        // one App reports.
        assertEquals(installationId, Paper.book("installation_data").read<String>("uiid"))
        Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.createIntent(app, server.baseUrl())).setup()
        // Starting any screen after launch moves the foreground state to RETURNED_TO_FOREGROUND.
        assertEquals(App.ForegroundState.RETURNED_TO_FOREGROUND, app.foregroundState)
    }

    @Test
    fun firstLaunchRegistersTheUserAndClearsTheFlags() {
        awaitRegistration()
        // The server records the id UserIdentity holds, and registration leaves the password and
        // id-recovery flags false.
        assertTrue(server.registeredUsers().contains(UserIdentity.getUserId()))
        assertFalse(AppStore.shouldRegisterPassword)
        assertFalse(AppStore.needUserIdRecovery)
    }

    @Test
    fun reviewShownIsSyncedOnce() {
        ServerRule.await { AppStore.reviewStatusCheckFinished }
        assertTrue(server.reviewShown(UserIdentity.getUserId()))
    }

    @Test
    fun fcmTokenIsSentWhenItChangesAndStoredOnSuccess() {
        // The token Firebase gives at start is sent after start-up and lands in AppStore once the
        // server has it. A token refreshed through onNewToken takes the same path.
        val token = FirebaseMessaging.getInstance().token.result
        ServerRule.await { AppStore.fcmToken == token }
        assertEquals(token, server.fcmToken(UserIdentity.getUserId()))

        Robolectric.setupService(PecoFirebaseMessagingService::class.java).onNewToken("refreshed-token")
        ServerRule.await { AppStore.fcmToken == "refreshed-token" }
        assertEquals("refreshed-token", server.fcmToken(UserIdentity.getUserId()))
    }

    @Test
    fun favouriteAnimalChangeIsSentToTheServer() {
        // Setting the favourite raises shouldSynchronizedFavoriteAnimal, which drops once the
        // server holds the value in lower case.
        AppStore.favoriteAnimal = FavoriteAnimal.CAT
        ServerRule.await { !AppStore.shouldSynchronizedFavoriteAnimal }
        assertEquals("cat", server.preference(UserIdentity.getUserId()))
    }

    @Test
    fun attributionNetworkUpdatesTheInstallationSourceOnce() {
        awaitRegistration()
        // An attribution with no network leaves the installation source pending.
        Adjust.attributionChanged(AdjustAttribution())
        assertTrue(AppStore.shouldRegisterUserInstallationSource)

        // The first attribution that names a network is sent and clears the pending flag.
        Adjust.attributionChanged(AdjustAttribution().apply { network = "Organic" })
        ServerRule.await { !AppStore.shouldRegisterUserInstallationSource }
        // With the flag clear, a later network must not replace the first, so the server still
        // holds Organic.
        Adjust.attributionChanged(AdjustAttribution().apply { network = "Another" })
        ServerRule.await { true }
        assertEquals("Organic", server.installationSource(UserIdentity.getUserId(), app.installationId))
    }

    @Test
    fun authorisedRequestsCarryAnIssuedTokenAndARevokedOneShowsTheErrorDialog() {
        awaitRegistration()
        // Requests through app.retrofit carry the token issued at registration, so this one
        // succeeds with status 200.
        val users = app.retrofit.create(UserService::class.java)
        assertEquals(200, users.pets().blockingFirst().status.code)

        val screen = Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.createIntent(app, server.baseUrl())).setup().get()
        server.revokeTokens()
        // Runs on the io scheduler so the request does not block the test thread while the dialog
        // appears; test() records how it ends.
        val refused = users.pets().subscribeOn(Schedulers.io()).test()
        ServerRule.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The request itself still fails, with the server's 403 delivered as an HttpException.
        assertEquals(403, (refused.awaitTerminalEvent().let { refused.errors()[0] } as HttpException).code())
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(screen.getString(R.string.error_message_invalid_token), dialog.titleView.text.toString())
    }

    @Test
    fun returnToForegroundFetchesAdConditionsAndResetsAdCountsOnANewDay() {
        // 10:00 today, held fixed so the clock does not move during the test.
        val today = LocalDateTime.now().withTime(10, 0, 0, 0).toDateTime()
        DateTimeUtils.setCurrentMillisFixed(today.millis)
        try {
            AppStore.shouldShowInsuranceTutorial = false
            // A last foreground time one day back makes this start a new ad day, so the counts
            // recorded here should be reset.
            AppStore.settings.lastForegroundTime = today.minusDays(1)
            AppStore.settings.recordAdMovieView("101")
            AppStore.settings.incrementAdViewCountSinceLastAd()
            // Starting HomeActivity counts as a return to the foreground, which fetches the ad
            // conditions from the server.
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
            ServerRule.await { app.adConditions != null }
            assertEquals(3, app.adConditions!!.required_views_for_first_ad)
            assertEquals(0, AppStore.settings.getAdMovieViewCount("101"))
            assertEquals(0, AppStore.settings.adMovieViewCountSinceLastAd)

            // Back again before the next 04:00: the same day, the counts stay.
            AppStore.settings.recordAdMovieView("101")
            home.pause().stop()
            // 10:00 plus 17 hours is 03:00 on the next calendar date, one hour short of 04:00.
            DateTimeUtils.setCurrentMillisFixed(today.plusHours(17).millis)
            home.restart().start().resume()
            assertEquals(1, AppStore.settings.getAdMovieViewCount("101"))
        } finally {
            // Restores the real clock even when an assertion fails, so later tests do not run at
            // this frozen time.
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    @Test
    fun pushIsShownWithItsTextAndOpensItsLinkAndIsDroppedWhenPushIsOff() {
        val service = Robolectric.setupService(PecoFirebaseMessagingService::class.java)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val push = RemoteMessage(Bundle().apply {
            putString("fcm", "1")
            putString("fcm_title", "New video")
            putString("fcm_body", "A puppy meets a cat")
            // The picture is JSON whose url points at an image on the test server, built from its
            // API base by swapping the /api/ part for the media path.
            putString("fcm_picture", "{\"url\":\"${server.baseUrl().replace("/api/", "/media/img/orange.png")}\"}")
            putString("fcm_url", "https://pets.example/movies/101")
        })

        // While the tutorial flag still has its start-up value, this push posts nothing.
        service.onMessageReceived(push)
        ServerRule.await { true }
        assertEquals(0, notifications.allNotifications.size)

        AppStore.shouldShowInsuranceTutorial = false
        // With the tutorial off but push notifications disabled, the message is still dropped.
        AppStore.enablePushNotification = false
        service.onMessageReceived(push)
        ServerRule.await { true }
        assertEquals(0, notifications.allNotifications.size)

        AppStore.enablePushNotification = true
        service.onMessageReceived(push)
        // Only with both settings allowing it is exactly one notification posted, with the title,
        // body and link from the message data.
        ServerRule.await { notifications.allNotifications.size == 1 }
        val notification = notifications.allNotifications[0]
        assertEquals("New video", shadowOf(notification).contentTitle)
        assertEquals("A puppy meets a cat", shadowOf(notification).contentText)
        // The content PendingIntent holds the Intent a tap sends; handing it to HomeActivity must
        // lead to the movie screen.
        val tap = shadowOf(notification.contentIntent).savedIntents[0]
        assertEquals(Uri.parse("https://pets.example/movies/101"), tap.data)

        assertEquals(MovieDetailsActivity::class.java.name, screenOpenedBy(tap))
    }

    @Test
    fun deepLinksOpenTheirScreens() {
        // buildIntent picks the screen from the link's path; the root path and the unmatched path
        // below both give HomeActivity.
        fun target(link: String) = DeepLinkRouter.buildIntent(app, Uri.parse(link))
        assertEquals(HomeActivity::class.java.name, target("https://pets.example/").component!!.className)
        assertEquals(ArticleActivity::class.java.name, target("https://pets.example/12").component!!.className)
        assertEquals(MovieDetailsActivity::class.java.name, target("https://pets.example/movies/101").component!!.className)
        assertEquals(MovieTagsActivity::class.java.name, target("https://pets.example/tags/3").component!!.className)
        assertEquals(InvitationActivity::class.java.name, target("https://pets.example/invite_friend").component!!.className)
        assertEquals(HomeActivity::class.java.name, target("https://pets.example/lost-pet-zero/web").component!!.className)
        val web = Uri.parse("https://vendor.example/page")
        // With the third argument true, a link on another host opens in WebViewActivity. Without
        // it, the Intent keeps the link as its data and is aimed at a browser package.
        assertEquals(WebViewActivity::class.java.name, DeepLinkRouter.buildIntent(app, web, true).component!!.className)
        assertEquals(web, target(web.toString()).data)
        assertEquals("com.android.browser", target(web.toString()).`package`)

        // HomeActivity is then started with an ACTION_VIEW link and must pass it on to
        // ArticleActivity.
        AppStore.shouldShowInsuranceTutorial = false
        assertEquals(ArticleActivity::class.java.name,
            screenOpenedBy(Intent(Intent.ACTION_VIEW, Uri.parse("https://pets.example/12"))))
    }

    @Test
    fun servicesWithoutAScreenAnswerThroughTheServer() {
        awaitRegistration()
        val retrofit = app.retrofit
        val companions = retrofit.create(CompanionAnimalService::class.java)
        val races = companions.animals().blockingFirst().animalRaces
        // Both services must list the same animal races, compared by id.
        assertEquals(races.map { it.id }, retrofit.create(AnimalService::class.java).animals().blockingFirst().animalRaces.map { it.id })
        // The race with id 1 is used. Create gives its first breed and update gives null, and the
        // name read back must be the updated one.
        val dog = races.first { it.id == 1 }
        val created = companions.createCompanionAnimals(CompanionAnimalService.createPetParams(
            dog, dog.breeds[0], "Pochi", null, CompanionAnimal.Sex.MALE)).blockingFirst().companionAnimal
        companions.updateCompanionAnimals(created.id, CompanionAnimalService.createPetParams(
            dog, null, "Pochi II", null, CompanionAnimal.Sex.MALE)).blockingFirst()
        assertEquals("Pochi II", companions.companionAnimals().blockingFirst().companionAnimals!!.single().name)
        // randomMessage returns non-empty text for a pet that exists.
        assertTrue(companions.randomMessage(created.id).blockingFirst().message.message.isNotEmpty())
        companions.deleteCompanionAnimals(created.id).blockingFirst()
        // After the delete, the server holds no companion animals for this user.
        assertTrue(server.companionAnimals(UserIdentity.getUserId()).isEmpty())

        assertEquals(47, retrofit.create(PrefectureService::class.java).prefectures().blockingFirst().prefectures.size)
        assertTrue(retrofit.create(CategoriesService::class.java).all().blockingFirst().categories!!.isNotEmpty())
        val preferred = retrofit.create(MovieService::class.java).preferredMovies("cat").blockingFirst()
        assertTrue(preferred.movies!!.isNotEmpty())

        val users = retrofit.create(UserService::class.java)
        // Registering a member sends credentials, one pet and an address; afterwards the server
        // lists the member's email.
        users.registerUser(MembershipUser(
            MembershipUser.Credentials(MembershipUser.Permission(), "owner@pets.example", "secret"),
            arrayOf(MembershipUser.Pet(name = "Tama", race_id = MembershipUser.Pet.catId, breed_id = 1,
                sex = MembershipUser.Pet.girlId, birthday = "2020-01-01")),
            MembershipUser.Address("Hanako", "Yamada", "1000001", 13, "Chiyoda", "1-1", phoneNumber = "0300000000")
        )).blockingFirst()
        assertTrue(server.memberEmails().contains("owner@pets.example"))
    }
}
