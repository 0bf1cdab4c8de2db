/*
 * Sets up the application process and owns the shared HTTP stack that the rest of the app uses.
 * onCreate runs initialize, which sets up prefs, crash reporting, fonts, Paper storage, the
 * Retrofit client and the attribution, analytics and push SDKs, then starts background sync jobs.
 * Requests pass through OkHttp interceptors: one adds a User-Agent, one swaps an "Auth: 1" marker
 * for an access token, and one turns a 403 invalid_grant reply into an EventBus event.
 * obtainAuthToken and fetchToken share the access token and its expiry through the
 * "installation_data" Paper book. Most sync jobs are gated by AppStore flags that are cleared once
 * the server accepts the data.
 */
package com.solbevex.pecoapp

import base.BaseApplication
import app.rx.RxPlugins
import app.prefs.PrefsConfig
import app.prefs.PrefsManager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.OnAttributionChangedListener
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Regions
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.joanzapata.iconify.Iconify
import com.joanzapata.iconify.fonts.FontAwesomeModule
import com.solbevex.pecoapp.api.AdService
import com.solbevex.pecoapp.api.FcmService
import com.solbevex.pecoapp.api.ReviewService
import com.solbevex.pecoapp.api.TokenRequestBody
import com.solbevex.pecoapp.api.TokenService
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.api.response.AdResponse
import com.solbevex.pecoapp.api.response.EmptyResponse
import com.solbevex.pecoapp.api.response.ReviewShownResponse
import com.solbevex.pecoapp.api.response.TokenResponse
import com.solbevex.pecoapp.api.response.UserResponse
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.ButtonContent
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.FavoriteAnimal
import com.solbevex.pecoapp.model.HeadlineContent
import com.solbevex.pecoapp.model.ImageContent
import com.solbevex.pecoapp.model.InstagramContent
import com.solbevex.pecoapp.model.LinkContent
import com.solbevex.pecoapp.model.MovieContent
import com.solbevex.pecoapp.model.QuoteContent
import com.solbevex.pecoapp.model.TextContent
import com.solbevex.pecoapp.model.TwitterConetnt

import app.logging.logDebug
import app.logging.logInfo
import app.logging.logThrowable
import app.logging.logWarning
import app.core.AppStore
import app.core.CredentialStore
import app.core.DeepLinkRouter
import app.core.DelegatingAdapterFactory
import app.core.NoOpLogTree
import app.core.RandomStringGenerator
import app.core.UserIdentity
import app.core.WebViewLauncher
import app.events.FavoriteAnimalChangedEvent
import app.events.InvalidGrantEvent
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.paperdb.Paper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.repro.android.Repro

import java.io.IOException
import java.util.Date
import java.util.UUID

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class App : BaseApplication() {
    companion object {
        /**
         * Set in onCreate. The nested lifecycle callbacks and other static callers reach the live
         * App through get().
         */
        private var instance: App? = null

        fun get(): App {
            return instance!!
        }
    }

    /**
     * Only ForegroundTracker changes this. RETURNED_TO_FOREGROUND means an activity started while
     * no other was started, and FOREGROUND means two or more are started.
     */
    enum class ForegroundState {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }

    /**
     * リクエスト時のHTTPヘッダ UserAgent
     */
    val userAgent: String by lazy {
            "app-android/5.22.1 (com.solbevex.PECOapp; build:150) - ${System.getProperty("http.agent")}"
    }

    /**
     * Built on first read from the "uiid" key of the Paper book. If the key is empty, a random
     * UUID is created and written, so later launches get the same value until app data is cleared.
     * Paper.init must have run before the first read.
     */
    val installationId : String by lazy {
        val databaseName = "installation_data"
        val uiidKeyName = "uiid"
        val book = Paper.book(databaseName)
        var value = book.read<String>(uiidKeyName)
        if (value == null) {
            value = UUID.randomUUID().toString()
            logWarning("uiid initialized: value = $value")
            book.write(uiidKeyName, value)
        }
        value
    }

    /**
     * Built lazily on first access. Nothing in this class reads it.
     */
    val cognitoProvider : CognitoCachingCredentialsProvider by lazy {
        CognitoCachingCredentialsProvider(
                this,
                "ap-northeast-1:YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                Regions.AP_NORTHEAST_1 // Region
        )
    }

    /**
     * Null until fetchAdConditions succeeds. A failed fetch leaves the previous value in place.
     */
    var adConditions : AdResponse.AdConditions? = null

    /**
     * Assigned in initRetrofit. Any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var retrofit : Retrofit
    private lateinit var httpClient : OkHttpClient

    /**
     * Passed to AdjustConfig as the Adjust environment. Subclasses override it to send events to a
     * different environment.
     */
    protected open val environment : String = "production"

    /**
     * This is the id handed to Repro. Subclasses may override it, and by default it comes from the
     * cached userId below.
     */
    @Suppress("MemberVisibilityCanPrivate")
    open protected val userIdValue : String
        get() = userId

    /**
     * Cached at first read, so a later change in UserIdentity is not seen here. The other callers
     * in this class call UserIdentity.getUserId() fresh each time.
     */
    private val userId: String by lazy {
        UserIdentity.getUserId()
    }
    /**
     * Generated once as a 30-character random string and kept in prefs under
     * "applicationPassword". apply() updates the in-memory prefs at once, so the re-read at the
     * end returns the value just written. PrefsManager.init must run first.
     */
    @Suppress("MemberVisibilityCanPrivate")
    val applicationPassword: String by lazy {
        val prefs = PrefsManager.preferences()
        val storedPassword = prefs.getString("applicationPassword", null)
        if (storedPassword == null) {
            val password = RandomStringGenerator.randomString(30)
            prefs.edit().putString("applicationPassword", password).apply()
        }
        prefs.getString("applicationPassword", null)!!
    }

    /**
     * share() lets callers subscribed at the same time ride on one token request instead of each
     * sending its own. The value is lazy, so the process builds this pipeline only once.
     */
    private val tokenObservable : Observable<TokenResponse> by lazy {
        fetchToken().share()
    }

    /**
     * Returns the cached token while it is still valid, and otherwise goes to the network through
     * tokenObservable. The expiry is in epoch seconds and the check uses <=, so a token is
     * refetched at the exact expiry second: an expiry of 4600 with now = 4600 takes the network
     * path.
     */
    private fun obtainAuthToken() : Observable<String> {
        val databaseName = "installation_data"
        val apiAuthTokenKey = "apiAuthToken"
        val authTokenExpireAtKey = "authTokenExpireAt"

        val book = Paper.book(databaseName)
        val authToken = book.read<String>(apiAuthTokenKey)
        val authTokenExpireAt = book.read<Int>(authTokenExpireAtKey)
        val now : Int = (DateTime.now().millis / 1000).toInt()

        return if (authToken == null || authTokenExpireAt!! <= now) {
            tokenObservable.map { result -> result.accessToken }
        } else {
            Observable.just(authToken)
        }
    }

    /**
     * Reports the attribution network for this installation at most until the flag is cleared.
     * observeUserId delays the request until a user id exists.
     */
    private fun updateUserInstallation(source: String) {
        if (!AppStore.shouldRegisterUserInstallationSource) return

        UserIdentity.observeUserId().flatMap {
            val service: UserService = retrofit.create(UserService::class.java)
            service.updateUserInstallation(
                UserIdentity.getUserId(),
                installationId,
                source
            )
        }
            .subscribeOnIoObserveOnMain()
            .subscribe(
                SuccessConsumer<EmptyResponse> { AppStore.shouldRegisterUserInstallationSource = false },
                { onInstallationSourceError(it) }
            )
    }

    /**
     * The flag is cleared on failure as well, so a failed report is not sent again on later
     * attribution callbacks.
     */
    private fun onInstallationSourceError(e: Throwable) {
        logInfo("user installation source update failed")
        AppStore.shouldRegisterUserInstallationSource = false
    }

    /**
     * レビューの回答状況を確認・同期する
     */
    private fun checkReviewShown() {
        // すでに一度確認済みの場合　何もしない
        if (AppStore.reviewStatusCheckFinished) return

        // The request waits for a user id. reviewStatusCheckFinished is set only on success, so a
        // failed check runs again on the next launch.
        UserIdentity.observeUserId().flatMap {
            retrofit.create(ReviewService::class.java)
                .reviewShown()
        }
            .subscribeOnIoObserveOnMain()
            .subscribe(
                SuccessConsumer<ReviewShownResponse> { result ->
                    AppStore.reviewDone = result.shown
                    AppStore.reviewStatusCheckFinished = true
                },
                { logReviewShownError(it) }
            )
    }

    private fun logReviewShownError(e: Throwable) {
        logInfo("error $e")
    }

    /**
     * Posts one token request per subscription and pulls the TokenResponse out of the wrapped
     * Retrofit result. On success it saves the token, its absolute expiry, the STS credentials and
     * the user id. retry(1) resubscribes once, which sends a fresh request when the chain errors.
     */
    private fun fetchToken() : Observable<TokenResponse> {
        // authenticate request
        return Observable.create<TokenRequestBody> { emitter -> emitter.onNext(TokenRequestBody()) }
            .flatMap { body ->
                retrofit.create(TokenService::class.java).token(body) }
            .map { result -> result.response()?.body() as TokenResponse }
            .onErrorReturn { error ->
                if ((error is HttpException && error.code() == 401) || error is NullPointerException) {
                    // Reached on an HTTP 401 or a NullPointerException. Stored credentials are
                    // flagged as logged out, but only if any exist.
                    val credentialStore = CredentialStore.instance
                    if (credentialStore.hasCredentials()) {
                        credentialStore.setLoggedOut(true)
                    }
                }

                null
            }
            .retry(1)
            .doOnNext { response ->
                if (response?.accessToken == null) return@doOnNext

                // The expiry is saved as an absolute second, not a duration. For example, now =
                // 1000 and expiresIn = 3600 saves 4600, which obtainAuthToken compares against the
                // clock.
                val now: Int = (DateTime.now().millis / 1000).toInt()
                val book = Paper.book("installation_data")
                book.write("apiAuthToken", response.accessToken)
                book.write( "authTokenExpireAt", now + response.expiresIn!!.toInt())
                book.write("stsCredentials", response.stsCredentials)
            }.doOnNext {
                // The user id is stored only when the response carries one, so a reply without it
                // keeps the old value.
                if (it?.userId != null) {
                    AppStore.setPecoUserId(it.userId)
                }
            }
    }

    /**
     * Starts as FOREGROUND before any activity has started.
     */
    @Suppress("MemberVisibilityCanPrivate")
    var foregroundState : ForegroundState = ForegroundState.FOREGROUND

    @Suppress("unused")
    fun isReturnedToForeground() : Boolean {
        // Reads the state through get(), which is this same object once onCreate has run.
        return ForegroundState.RETURNED_TO_FOREGROUND == get().foregroundState
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and that
     * exception becomes false.
     */
    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * @param visibleTitle タイトル部分を表示するかどうか
     */
    @Suppress("MemberVisibilityCanPrivate")
    fun openURI(uriString: String, visibleTitle: Boolean = true) {
        // Article links open in-app through the intent from DeepLinkRouter. Any other URI goes to
        // WebViewLauncher, which gets the visibleTitle flag.
        val uri = Uri.parse(uriString)
        val deepLink = DeepLinkRouter
        if (deepLink.isArticleLink(uri)) {
            startActivity(deepLink.buildIntent(applicationContext, uri).apply {
                // Starting an activity from the Application context needs NEW_TASK. This
                // assignment replaces any flags that buildIntent set, rather than adding to them.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        } else {
            WebViewLauncher.instance.openUrl(this, uri, visibleTitle)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // A process has one App; where a host creates another (a test run), get() follows the newest.
        // get() throws if called before onCreate.
        instance = this

        // All SDK and network setup happens here, after instance is set, because several init
        // steps and callbacks call get().
        initialize()
    }

    @Suppress("EXPERIMENTAL_API_USAGE", "MemberVisibilityCanPrivate")
    private fun initialize() {
        // Runs first so that any prefs read made by later steps finds PrefsManager ready.
        PrefsManager.init(this, PrefsConfig())

        // Firebase must be initialized before the Crashlytics instance below is fetched.
        FirebaseApp.initializeApp(this)

        FirebaseCrashlytics.getInstance().apply {
            setUserId(UserIdentity.getUserId())
        }

        // Iconify
        Iconify.with(FontAwesomeModule())

        initCalligraphy()
        initRxErrorHandler()
        // Paperの初期化
        Paper.init(this)
        AppStore.initBootDateHistory()
        // The authenticated interceptor reads the Paper book, so Paper.init comes before this.
        // Every later job that calls retrofit needs it assigned here first.
        initRetrofit()
        registerUser()
        initAdjust()
        initFirebaseAnalytics()
        initRepro()
        registerFcmToken()
        checkReviewShown()
        // Registered after initAdjust has added the Adjust callbacks, so on each start or stop
        // Adjust's callbacks run first.
        registerActivityLifecycleCallbacks(ForegroundTracker())
        // Needed for the updateFavoriteAnimal subscriber to receive events. onTerminate undoes it.
        EventBus.getDefault().register(this)

        // An earlier failed favorite-animal sync leaves the flag set, so the sync is retried at
        // each startup until the server accepts it.
        if (AppStore.shouldSynchronizedFavoriteAnimal && AppStore.favoriteAnimal != null) {
            updatePreference(AppStore.favoriteAnimal!!)
        }
    }

    private fun initAdjust() {
        val adjustConfig = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment)
        adjustConfig.setOnAttributionChangedListener(AttributionListener())

        Adjust.onCreate(adjustConfig)

        // Adjust needs onResume and onPause for every activity, and these callbacks forward them.
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    private fun initFirebaseAnalytics() {
        // Looking up the advertising ID blocks on Play services, so it runs on a new thread. When
        // Play services is missing or I/O fails, the error is logged and the user property is left
        // unset.
        val analytics = FirebaseAnalytics.getInstance(applicationContext)
        analytics.setUserId(UserIdentity.getUserId())

        // add advertising id
        Observable.create<Any> {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)

                adInfo?.also {
                    analytics.setUserProperty("advertising_id", it.id)
                }

            } catch (e: GooglePlayServicesNotAvailableException) {
                logThrowable(e)
            } catch (e: IOException) {
                logThrowable(e)
            }
        }.subscribeOn(Schedulers.newThread()).subscribe()
    }

    @Suppress("MemberVisibilityCanPrivate")
    open fun createHttpClientBuilder() : OkHttpClient.Builder {
        return OkHttpClient.Builder()
                .addInterceptor { chain -> addUserAgentHeader(chain) }
    }

    private fun initCalligraphy() {
        // Every inflated view goes through Calligraphy, and any text without a fontPath attribute
        // falls back to the bundled regular font.
        ViewPump.init(ViewPump
                .builder()
                .addInterceptor(CalligraphyInterceptor(CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/GenShinGothic-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build())
    }

    private fun initRetrofit() {
        // Application interceptors run in the order they were added: User-Agent, then any subclass
        // ones, then auth, then the 403 check. That order puts the 403 check closest to the
        // network, so it sees the request with the token header already set.
        httpClient =  createHttpClientBuilder().build()
            .newBuilder()
            .addInterceptor { chain -> authInterceptor(chain) }
            .addInterceptor { chain -> unauthorizedInterceptor(chain) }
            .build()

        // Json Parser
        val runtimeTypeAdapterFactory = RuntimeTypeAdapterFactory
            .of(Content::class.java, "type")
            .registerSubtype(TextContent::class.java, "text")
            .registerSubtype(ImageContent::class.java, "image")
            .registerSubtype(QuoteContent::class.java, "quote")
            .registerSubtype(LinkContent::class.java, "link")
            .registerSubtype(HeadlineContent::class.java, "headline")
            .registerSubtype(MovieContent::class.java, "movie")
            .registerSubtype(TwitterConetnt::class.java, "twitter")
            .registerSubtype(ButtonContent::class.java, "button")
            .registerSubtype(InstagramContent::class.java, "instagram")

        // JSON keys map to snake_case fields, and dates parse as "yyyy-MM-dd HH:mm:ss". The
        // runtime factory picks the Content subclass from the "type" field: {"type":"image"}
        // becomes ImageContent, {"type":"twitter"} becomes TwitterConetnt.
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapterFactory(runtimeTypeAdapterFactory)
            .registerTypeAdapterFactory(DelegatingAdapterFactory())
            .create()

        // A "peco.api.base_url" system property, when set, replaces the default base URL.
        retrofit = Retrofit.Builder()
                .client(httpClient)
                .baseUrl(System.getProperty("peco.api.base_url", "https://api.app.example/api/"))

                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    /**
     * Open so subclasses can install a different global Rx error handler.
     */
    open fun initRxErrorHandler() {
        RxPlugins.setErrorHandler(NoOpLogTree())
    }

    /**
     * In-app messages on foreground transition are switched off before setup. The last_login, OS
     * and app version profile values are rewritten at each launch.
     */
    private fun initRepro() {
        Repro.disableInAppMessagesOnForegroundTransition()
        Repro.setLogLevel(Log.ERROR)
        Repro.setup(this, "YOUR_REPRO_TOKEN")
        Repro.setUserID(userIdValue)
        Repro.enablePushNotification()
        Repro.optIn(true)

        Repro.setDateUserProfile("last_login", Date())
        Repro.setStringUserProfile("os_version", Build.VERSION.RELEASE)
        Repro.setStringUserProfile("app_version", "5.22.1")
    }

    /**
     * The token arrives asynchronously, and onFcmTokenTask handles both success and failure.
     */
    private fun registerFcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { onFcmTokenTask(it) }
    }

    /**
     * Runs only when the user, password or id-recovery flag is set. retry(3) resubscribes the
     * whole chain, user-id wait included, so up to four attempts are made. On success the user and
     * recovery flags are always cleared, but the password flag only when the server reports
     * passwordRegistered. On failure all flags remain and the next launch tries again.
     */
    private fun registerUser() {
        val settingsStore = AppStore

        if (!settingsStore.shouldRegisterUser && !settingsStore.shouldRegisterPassword && !settingsStore.needUserIdRecovery) return

        val installTimeMills = applicationContext.packageManager.getPackageInfo("com.solbevex.PECOapp", 0).firstInstallTime
        // The install time is in milliseconds and is turned into whole seconds, for example
        // 1,500,999 ms becomes 1500.
        val firstInstallAt = (installTimeMills / 1000).toInt()

        UserIdentity.observeUserId()
            .flatMap { retrofit.create(UserService::class.java).registerUser(firstInstallAt) }
            .retry(3)
            .subscribeOnIoObserveOnMain()
            .subscribe(
                SuccessConsumer<UserResponse> { registrationResponse ->
                    if (registrationResponse.passwordRegistered == true) {
                        logWarning("user password registration succeed")
                        settingsStore.shouldRegisterPassword = false
                    }

                    logWarning("user id registration succeed")
                    settingsStore.shouldRegisterUser = false
                    settingsStore.needUserIdRecovery = false
                },
                { onRegisterUserError(it) }
            )
    }

    /**
     * The flags are left unchanged, so registration runs again on the next launch.
     */
    private fun onRegisterUserError(e: Throwable) {
        logInfo("user registration failed")
    }

    /**
     * Repro receives the token on every launch, but the server only sees it when it differs from
     * the stored AppStore.fcmToken. The stored value is updated only after the server accepts it,
     * so a failed send is retried on the next launch. There is no observeOn, so the callbacks run
     * on an io thread.
     */
    private fun onFcmTokenTask(task : Task<String>) {
        if (!task.isSuccessful) {
            logInfo("getInstanceId failed: " + task.exception)
            return
        }

        val appToken = task.result.toString()

        Repro.setPushRegistrationID(appToken)
        if (appToken != AppStore.fcmToken) {
            logDebug("FCM token unmatched. KVS = " + AppStore.fcmToken)
            logDebug("Send FCM token to server. Token = $appToken")
            // Appサーバに送信
            val fcmService = get().retrofit.create(FcmService::class.java)
            fcmService.sendTokenToServer(UserIdentity.getUserId(), appToken)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ resp ->
                        logDebug("Succeeded to send FCM token to server. ${resp.status}")
                        AppStore.fcmToken = appToken
                    }, { e ->
                        logThrowable(e)
                    })
        } else {
            logDebug("This FCM Token is already registered : $appToken")
        }
    }

    /**
     * The platform does not call onTerminate on production devices, so the unregister here only
     * happens in emulated environments.
     */
    @Suppress("unused")
    override fun onTerminate() {
        super.onTerminate()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread whenever another component posts FavoriteAnimalChangedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFavoriteAnimal(ev: FavoriteAnimalChangedEvent) {
        updatePreference(ev.favoriteAnimal)
    }

    /**
     * Success clears the sync flag. Failure sets it again, so initialize retries with
     * AppStore.favoriteAnimal on the next launch.
     */
    private fun updatePreference(favoriteAnimal: FavoriteAnimal) {
        val service = get().retrofit.create(UserService::class.java)
        service.updatePreference(preference = favoriteAnimal.id)
.subscribeOnIoObserveOnMain().subscribe(
                SuccessConsumer<EmptyResponse>{ AppStore.shouldSynchronizedFavoriteAnimal = false },
                { value -> onPreferenceError(value) }
        )
    }

    private fun onPreferenceError(value: Throwable?) {
        AppStore.shouldSynchronizedFavoriteAnimal = true
    }

    /**
     * Replaces adConditions on success. A failure only logs, leaving the last value in place.
     */
    fun fetchAdConditions() {
        val service = retrofit.create(AdService::class.java)
        service.adConditions().subscribeOnIoObserveOnMain().subscribe(
                { response -> adConditions = response.conditions },
                { logInfo("failed to fetch ad conditions") }
        )
    }

    /**
     * header() replaces any User-Agent already on the request instead of adding a second one.
     */
    private fun addUserAgentHeader(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(request)
    }

    /**
     * Endpoints ask for a token by sending the "Auth: 1" marker header, which is always removed
     * before the request leaves. No token is added while the user is still unregistered.
     * blockingFirst blocks the OkHttp thread until a token arrives. Any error is logged, and the
     * request then goes out without the token.
     */
    private fun authInterceptor(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        if (request.header("Auth") == "1") {
            builder.removeHeader("Auth")

            if (!AppStore.shouldRegisterUser) {
                // obtain auth token
                try {
                    val token = obtainAuthToken().blockingFirst()
                    if (token != null) {
                        builder.addHeader("X-Peco-Access-Token", token)
                    }
                } catch (e: Throwable) {
                    logInfo("token fetch error:" + e.message);
                }
            }
        }

        val appRequest = builder.build()
        return chain.proceed(appRequest)
    }

    /**
     * The response is always passed through unchanged. A 403 whose WWW-Authenticate header
     * mentions invalid_grant also posts InvalidGrantEvent, while any other 403 or a 401 posts
     * nothing.
     */
    private fun unauthorizedInterceptor(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (response.code() == 403) {
            val error = response.header("WWW-Authenticate")
            if (error != null && error.contains("invalid_grant")) {
                EventBus.getDefault().post(InvalidGrantEvent())
            }
        }

        return response
    }

    /**
     * Forwards activity pause and resume to Adjust, which measures sessions from these calls. The
     * other callbacks do nothing.
     */
    private class AdjustLifecycleCallbacks : android.app.Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

    /**
     * An inner class, so it can call updateUserInstallation. Only a non-empty network is reported
     * to the server, but every non-null field, empty ones included, is copied to the Repro
     * profile.
     */
    private inner class AttributionListener : OnAttributionChangedListener {
        override fun onAttributionChanged(attribution: AdjustAttribution?) {
            if (attribution == null) return
            if (!attribution.network.isNullOrEmpty()) {
                updateUserInstallation(attribution.network)
            }

            attribution.network?.let {
                Repro.setStringUserProfile("[Adjust]Network", it)
            }
            attribution.campaign?.let {
                Repro.setStringUserProfile("[Adjust]Campaign", it)
            }
            attribution.adgroup?.let {
                Repro.setStringUserProfile("[Adjust]Adgroup", it)
            }
            attribution.creative?.let {
                Repro.setStringUserProfile("[Adjust]Creative", it)
            }
        }

    }

    /**
     * Counts started activities to derive foregroundState. For example: A starts (1,
     * RETURNED_TO_FOREGROUND), the user opens B (2, FOREGROUND), A stops (1), then home is pressed
     * and B stops (0, BACKGROUND). The next activity to start sets RETURNED_TO_FOREGROUND again.
     */
    private class ForegroundTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStarted(activity: Activity) {
            startedCount += 1
            if (startedCount == 1) {
                App.get().foregroundState = ForegroundState.RETURNED_TO_FOREGROUND
            } else if (startedCount > 1) {
                App.get().foregroundState = ForegroundState.FOREGROUND
            }
        }
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStopped(activity: Activity) {
            startedCount -= 1
            if (startedCount == 0) {
                App.get().foregroundState = ForegroundState.BACKGROUND
            }
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        /**
         * Kept per tracker instance, and initialize registers a single tracker, so there is one
         * counter per process.
         */
        var startedCount = 0
    }
}
