/*
 * Hosts a five-page ViewPager tied to a bottom TabLayout and runs the startup flow for the home
 * screen. onCreate records session data, starts the ad SDK, wires the adapter and custom tab
 * views, then waits for remote config. Once config is ready, it shows the tutorial, the in-app
 * push dialog or the deep-link target, and otherwise posts a sticky TutorialDismissedEvent.
 * EventBus events from other screens switch pages and call methods on fragments fetched through
 * TabPagerAdapter.getFragmentAt. The back key needs two presses within two seconds, and onPause
 * resets that state.
 */
package com.solbevex.pecoapp

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdFormat
import com.google.android.material.tabs.TabLayout
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.solbevex.pecoapp.api.UserService
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.InAppPushCondition
import com.solbevex.pecoapp.utils.FontFitTextView
import app.home.PetTabsFragment as HistoryTabFragment
import com.solbevex.pecoapp.view.home.HomeFragment
import app.home.HospitalFragment
import app.home.InsuranceFragment as InsuranceTabFragment
import com.solbevex.pecoapp.view.home.MovieHomeFragment
import com.solbevex.pecoapp.view.home.MovieItemModel
import com.solbevex.pecoapp.view.home.MovieTopFragment
import app.analytics.EventTracker
import app.binding.TabPagerBinding
import app.core.AppStore
import app.core.UserIdentity
import app.core.DebugConfig
import app.core.DeepLinkRouter
import app.core.FormattedStringDeserializer
import app.core.RemoteConfigManager as PecoRemoteConfig
import app.core.PermissionRequester
import app.core.PromptSchedule
import app.dialog.MessageDialogFragment
import app.events.RequestTabEvent
import app.events.MovieCategorySelectedEvent
import app.events.TutorialDismissedEvent
import app.events.TutorialFinishedEvent
import app.logging.logInfo
import app.logging.logThrowable
import app.logging.logWarning
import app.tutorial.TutorialDialogFragment
import app.ui.BaseActivity
import review.ReviewDialog
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.repro.android.Repro
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * ViewPager でタブ画面を遷移する。
 */
class HomeActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the tab listener and the EventBus handlers read it, so they must not
     * run before onCreate.
     */
    private lateinit var binding: TabPagerBinding
    private lateinit var pagerAdapter: TabPagerAdapter

    /**
     * A var because onPause disposes the composite and replaces it; a disposed CompositeDisposable
     * disposes anything added later, so the next back-press timer needs a fresh one.
     */
    private var disposables = CompositeDisposable()
    /**
     * The last back-key confirmation dialog, kept so onPause can dismiss it.
     */
    private var exitToast: MessageDialogFragment? = null

    /**
     * True when the next back press should show the confirmation instead of reaching super; false
     * for two seconds after a press.
     */
    private var exitArmed = true

    /**
     * Page positions used with setCurrentItem and getFragmentAt; they must match getItem, because
     * the fetched fragment is cast to HistoryTabFragment or InsuranceTabFragment.
     */
    private val historyTabIndex: Int = 2
    private val insuranceTabIndex: Int = 3

    // 日付の切り替わりとみなす時刻
    private val dayResetHour: Int = 4

    /**
     * Request code handed to PermissionRequester for the notification permission.
     */
    private val permissionRequestCode: Int = 1003

    companion object {
        /**
         * Shared by all instances; onTabSelected sets it, using 0 when the tab is null.
         */
        var currentTab: Int = 0

        /**
         * Expects the tab_icon and tab_label views that the bottom_menu_list layout provides in
         * setupTabs.
         */
        private fun setTabTint(tabView: View, color: Int) {
            tabView.findViewById<ImageView>(R.id.tab_icon).setColorFilter(color)
            tabView.findViewById<TextView>(R.id.tab_label).setTextColor(color)
        }

        /**
         * A null bound is not checked. movieViewCountOver is an inclusive lower bound and
         * movieViewCountLessThan an exclusive upper bound: with 3 and 10, counts 3 to 9 pass,
         * while 2 and 10 fail.
         */
        @JvmStatic
        private fun isWithinMovieViewRange(event: InAppPushCondition): Boolean  {
            event.movieViewCountOver?.let { movieViewCountOver ->
                if (AppStore.settings.movieViewCount < movieViewCountOver) {
                    return false
                }
            }

            event.movieViewCountLessThan?.let { movieViewCountLessThan ->
                if (AppStore.settings.movieViewCount >= movieViewCountLessThan) {
                    return false
                }
            }

            return true
        }

        /**
         * Checks the days since the previous boot against optional bounds. Example: with the
         * previous boot on day D, lastAccessOver 3 requires today to be after D+2, so day D+3 or
         * later. lastAccessLessThan 7 requires today to be before D+7, so at most D+6.
         */
        @JvmStatic
        private fun isWithinLastAccessRange(event: InAppPushCondition): Boolean  {
            val nowDate = LocalDate.now()

            val dates = AppStore.settings.getBootDates()

            // 前回の起動日を取得
            val lastBootDate = if(dates.size < 2) {
                // Fewer than two recorded boot dates means there is no previous boot, so the
                // condition fails and the caller shows nothing.
                return false
            } else {
                dates[1]
            }

            event.lastAccessOver?.let { lastAccessOver ->
                if (!nowDate.isAfter(lastBootDate.plusDays(lastAccessOver - 1))) {
                    return false
                }
            }


            event.lastAccessLessThan?.let { lastAccessLessThan ->
                if (!nowDate.isBefore(lastBootDate.plusDays(lastAccessLessThan))) {
                    return false
                }
            }

            return true
        }
    }

    /**
     * Tracks a display event per tab position and retints the tab views. Tab 3 also forces the
     * insurance page and reloads it, and tab 4 also opens an ACTION_VIEW intent.
     */
    private val tabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> EventTracker.trackDisplay("home")
                    1 -> EventTracker.trackDisplay("movie")
                    2 -> EventTracker.trackDisplay("history")
                    3 -> {
                        EventTracker.trackDisplay("insurance")

                        // Jumps without animation so the insurance page is current before its
                        // fragment is fetched and reloaded.
                        binding.pager.setCurrentItem(
                            insuranceTabIndex,
                            false
                        )

                        // Throws ClassCastException if adapter position 3 stops producing an
                        // InsuranceTabFragment.
                        val insuranceFragment: InsuranceTabFragment =
                            pagerAdapter.getFragmentAt(
                                binding.pager,
                                insuranceTabIndex
                            ) as InsuranceTabFragment

                        insuranceFragment.reloadInsuranceView()
                    }
                    4 -> {
                        EventTracker.trackDisplay("link")
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://lp.petcare.example/?utm_source=app&utm_medium=banner&utm_campaign=tab")
                            )
                        )
                    }
                }

                currentTab = tab?.position ?: 0
                val activeColor = ContextCompat.getColor(this@HomeActivity, R.color.tab_active)
                tab?.customView?.let { setTabTint(it, activeColor) }
            }

            // Does nothing, so tapping the selected tab again neither reloads the insurance page
            // nor reopens the link.
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            // Mirrors onTabSelected: the tab losing selection is tinted with the inactive color.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val inactiveColor =
                    ContextCompat.getColor(this@HomeActivity, R.color.tab_inactive)
                tab?.customView?.let { tabView ->
                    setTabTint(
                        tabView,
                        inactiveColor
                    )
                }
            }
        }

    /**
     * Only FAVORITE acts: it switches to the history page and selects that fragment's favorite
     * sub-tab. It runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MovieCategorySelectedEvent) {
        when (event.target) {
            MovieItemModel.MovieCategory.FAVORITE -> {
                binding.pager.setCurrentItem(historyTabIndex, false)
                val pets = pagerAdapter.getFragmentAt(binding.pager, historyTabIndex) as HistoryTabFragment
                pets.selectFavoriteTab()
            }
            else -> {}
        }
    }

    /**
     * INSURANCE moves to the insurance page and opens its registration page through the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestTabEvent) {
        when (event.requestTab) {
            RequestTabEvent.RequestTab.INSURANCE -> {
                binding.pager.setCurrentItem(insuranceTabIndex, false)
                val insurance = pagerAdapter.getFragmentAt(binding.pager, insuranceTabIndex) as InsuranceTabFragment
                insurance.showRegisterPage()
            }
        }
    }

    /**
     * Handler() binds to the current thread's looper, which is the main one because of
     * ThreadMode.MAIN; onboarding completion runs one second later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TutorialFinishedEvent) {
        Handler().postDelayed({ this.onOnboardingComplete() }, 1000)
    }

    /**
     * While true, dispatchTouchEvent swallows every touch; onOnboardingComplete clears it.
     */
    private var touchLocked = false

    /**
     * Returning true reports the event as handled, so no view in the window receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(touchLocked) return true
        return super.dispatchTouchEvent(ev)
    }

    /**
     * setupWithViewPager creates the tabs from the adapter, so setupTabs must come after it.
     * fetchRemoteConfig registers the startup callback before it starts the fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initAppSession()
        initAdSdk()

        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        binding.pager.setAdapter(pagerAdapter)
        // Keeps one page on each side alive; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
        // visible page is resumed.
        binding.pager.setOffscreenPageLimit(1)
        binding.tabLayout.setupWithViewPager(binding.pager)

        setupTabs()
        fetchRemoteConfig()

        requestNotificationPermission()
    }

    /**
     * A threshold of 0 counts as unset and is seeded from PromptSchedule.previousInterval.
     * recordBootDate feeds the boot dates that isWithinLastAccessRange reads, and movie sound is
     * muted again on every create.
     */
    private fun initAppSession() {
        AppStore.settings.apply {
            if (nextCongratsThreshold == 0) {
                nextCongratsThreshold = PromptSchedule.previousInterval()
            }

            recordBootDate()
            movieMuted = true
        }
    }

    /**
     * The isInitialized guard initializes the SDK once per process, while enableLoading is called
     * on every create.
     */
    private fun initAdSdk() {
        val config = FiveAdConfig("YOUR_FIVE_APP_ID").apply {
            formats = EnumSet.of(FiveAdFormat.CUSTOM_LAYOUT, FiveAdFormat.IN_FEED)
            isTest = !DebugConfig.isAdDisabled()
        }

        if (!FiveAd.isInitialized()) FiveAd.initialize(applicationContext, config)

        FiveAd.getSingleton().enableLoading(true)
    }

    /**
     * The runWhenReady callback uploads non-empty config values once a user id is emitted; an
     * upload failure is only logged. It then decides the startup screen.
     */
    private fun fetchRemoteConfig() {
        PecoRemoteConfig.apply {
            runWhenReady {
                val kv = PecoRemoteConfig.getAllValues()
                logInfo("remote config: all key and values = $kv")

                // リモート設定の適用後にアップロード
                if (kv.isNotEmpty()) {
                    UserIdentity.observeUserId()
                        .flatMap { App.get().retrofit.create(UserService::class.java).uploadRemoteConfigs(kv) }
                        .subscribeOnIoObserveOnMain()
                        .subscribe(SuccessConsumer(acceptFunc = { logInfo("remote config upload succeed") }), {
                            logWarning("remote config upload failed")
                        })
                }

                // showStartupScreenIfNeeded shows dialogs and starts activities as side effects. The
                // dismissed event is posted only when none of them happened.
                if (!showStartupScreenIfNeeded()) {
                    // Sticky so that subscribers registering later still receive the dismissal.
                    EventBus.getDefault().postSticky(TutorialDismissedEvent())
                }
            }

            fetchConfig()
        }
    }

    /**
     * Gives each of the five tabs the bottom_menu_list view with its icon and label. Tab 0 starts
     * active and the rest inactive, matching the initial page. A null tab skips its block.
     */
    private fun setupTabs() {
        val activeColor = ContextCompat.getColor(this, R.color.tab_active)
        val inactiveColor = ContextCompat.getColor(this, R.color.tab_inactive)

        val homeTabView = binding.tabLayout.getTabAt(0)?.setCustomView(R.layout.bottom_menu_list)?.customView
        homeTabView?.apply {
            val icon = findViewById<ImageView>(R.id.tab_icon)
            val text = findViewById<FontFitTextView>(R.id.tab_label)
            icon.setImageResource(R.drawable.bottom_nav_icon_home)
            text.text = getString(R.string.tutorial_insurance_intro)
            setTabTint(this, activeColor)
        }

        val movieTabView = binding.tabLayout.getTabAt(1)?.setCustomView(R.layout.bottom_menu_list)?.customView
        movieTabView?.apply {
            val icon = findViewById<ImageView>(R.id.tab_icon)
            val text = findViewById<FontFitTextView>(R.id.tab_label)
            icon.setImageResource(R.drawable.bottom_nav_icon_movie)
            text.text = getString(R.string.tab_menu_video)
            setTabTint(this, inactiveColor)
        }

        val historyTabView = binding.tabLayout.getTabAt(2)?.setCustomView(R.layout.bottom_menu_list)?.customView
        historyTabView?.apply {
            val icon = findViewById<ImageView>(R.id.tab_icon)
            val text = findViewById<FontFitTextView>(R.id.tab_label)
            icon.setImageResource(R.drawable.bottom_nav_icon_history)
            text.text = getString(R.string.tab_menu_history)
            setTabTint(this, inactiveColor)
        }

        val insuranceTabView = binding.tabLayout.getTabAt(3)?.setCustomView(R.layout.bottom_menu_list)?.customView
        insuranceTabView?.apply {
            val icon = findViewById<ImageView>(R.id.tab_icon)
            val text = findViewById<FontFitTextView>(R.id.tab_label)
            icon.setImageResource(R.drawable.bottom_nav_icon_insurance)
            text.text = getString(R.string.tab_menu_insurance)
            setTabTint(this, inactiveColor)
        }

        val linkTabView = binding.tabLayout.getTabAt(4)?.setCustomView(R.layout.bottom_menu_list)?.customView
        linkTabView?.apply {
            val icon = findViewById<ImageView>(R.id.tab_icon)
            val text = findViewById<FontFitTextView>(R.id.tab_label)
            icon.setImageResource(R.drawable.bottom_nav_icon_pecous)
            text.text = getString(R.string.tab_menu_pecous)
            setTabTint(this, inactiveColor)
        }

        // Added after the tint is set up, so the listener only handles later selections.
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * commit() schedules the dialog asynchronously. Returning true makes showStartupScreenIfNeeded
     * skip the in-app push and the launch intent.
     */
    private fun showTutorialIfNeeded(): Boolean {
        if(!AppStore.settings.isTutorialDone()) {
            supportFragmentManager.beginTransaction().apply {
                add(TutorialDialogFragment.newInstance(), "tutorial")
                commit()
            }
            return true
        }
        return false
    }

    /**
     * A "repro" extra records a notification open and marks fromPush. A data string is routed
     * through DeepLinkRouter and started with the fromPushNotification flag. It returns true only
     * when an activity was started, so tracking alone returns false.
     */
    private fun handleLaunchIntent(): Boolean {
        var fromPush = false
        if (intent.extras != null && intent.extras!!.containsKey("repro")) {
            Repro.trackNotificationOpened(intent.extras!!.getString("repro"))
            fromPush = true
        }
        if (intent.dataString != null) {
            val uri = Uri.parse(intent.dataString)
            // This local val shadows the activity's intent for the rest of the block.
            val intent = DeepLinkRouter.buildIntent(this, uri)
            val extras = Bundle().apply { putBoolean("fromPushNotification", fromPush) }
            intent.putExtras(extras)
            startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Unlocks touches, records completion, stops the insurance tutorial from coming due and starts
     * in-app messages and the movie top view model.
     */
    private fun onOnboardingComplete() {
        touchLocked = false
        EventTracker.trackTutorial("complete")
        AppStore.settings.shouldShowInsuranceTutorial = false
        Repro.enableInAppMessagesOnForegroundTransition(this)
        MovieTopFragment.get().initViewModel()
    }

    /**
     * The first back press shows the confirmation dialog and disarms for two seconds. A back press
     * while disarmed goes to super and gets the normal back handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (exitArmed && event != null &&
            event.action == KeyEvent.ACTION_DOWN &&
            event.keyCode == KeyEvent.KEYCODE_BACK) {
            val message = getString(R.string.toast_confirm_to_close_application)
            exitToast = MessageDialogFragment.newInstance(message, 2, true, true)
            exitToast?.show(supportFragmentManager, "toast")
            exitArmed = false
            // The timer runs on the io scheduler and re-arms on main. It is held in disposables so
            // onPause cancels it, and onPause re-arms by itself.
            disposables.add(Observable.timer(2, TimeUnit.SECONDS).subscribeOnIoObserveOnMain().subscribe {
                    exitArmed = true
                })
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // チュートリアル・アプリ内プッシュ・起動インテントのいずれかを処理したら true
    private fun showStartupScreenIfNeeded(): Boolean {
        // The tutorial stops the chain. Otherwise the in-app push is evaluated before the launch
        // intent, so both can run, and the result is true if either did.
        if (showTutorialIfNeeded()) {
            return true
        }
        val inAppPushShown = showInAppPushIfEligible()
        return handleLaunchIntent() || inAppPushShown
    }

    private fun requestNotificationPermission() {
        // The runtime notification permission only exists from API 33 (TIRAMISU), so older
        // versions skip the request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            PermissionRequester.requestNotificationPermission(this, permissionRequestCode)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes handleLaunchIntent read the new intent instead of the one that created
        // the activity; its result is ignored here.
        setIntent(intent)
        handleLaunchIntent()
    }

    /**
     * Closes the confirmation dialog, re-arms the back key and cancels the pending timer, leaving
     * a fresh composite for the next resume.
     */
    override fun onPause() {
        super.onPause()
        exitToast?.dismiss()
        exitArmed = true
        disposables.dispose()
        disposables = CompositeDisposable()
    }

    /**
     * Runs only when the insurance tutorial is due. It reads the condition JSON from a dev or prod
     * remote key, falling back to bundled asset text, and parses it with snake_case field names
     * and a custom String deserializer. A null result skips both checks and shows the dialog;
     * otherwise both ranges must pass.
     */
    private fun showInAppPushIfEligible(): Boolean {
        if (AppStore.settings.isInsuranceTutorialDue()) {
            val key = "android_" +
                    (if (DebugConfig.isDevelopment()) "dev"
                    else "prod") +
                    "_insurance_push_condition"

            var fallback = ""
            try {
                fallback = BufferedReader(
                    InputStreamReader(
                        App.get().resources.assets.open("")
                    )
                ).run {
                    var text = ""
                    // Concatenates lines without separators, which leaves the JSON meaning
                    // unchanged.
                    var str = readLine()
                    while (str != null) {
                        text += str
                        str = readLine()
                    }
                    text
                }
            } catch (exception : FileNotFoundException) {
                logThrowable(exception)
            }

            val json = PecoRemoteConfig.getStringOrDefault(key, fallback)

            val gson = GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(String::class.java, FormattedStringDeserializer())
                .create()

            val inAppPushCondition =
                gson.fromJson<InAppPushCondition>(json, InAppPushCondition::class.java)

            if (inAppPushCondition != null) {
                if (!isWithinLastAccessRange(inAppPushCondition) ||
                    !isWithinMovieViewRange(inAppPushCondition)) {
                    return false
                }
            }

            supportFragmentManager.beginTransaction().apply {
                add(TutorialDialogFragment.newInstance(true), "inAppPush")
                commit()
            }
            return true
        }

        return false
    }

    /**
     * The prompt callback shows the review dialog. On a return to foreground, the daily ad
     * counters reset once the day boundary is crossed. Example: last foreground 23:00, resume at
     * 09:00 gives a 04:00 start, now >= start and last < start, so the counters reset. A resume at
     * 02:00 gives now < start, so nothing resets until a resume after 04:00.
     */
    override fun onResume() {
        super.onResume()

        PromptSchedule.showPrompt(supportFragmentManager, this) {
            ReviewDialog.showIfNeeded(supportFragmentManager)
        }

        if (App.get().isReturnedToForeground()) {
            val now = LocalDateTime.now().toDateTime()
            val currentDayStart = LocalDateTime.now()
                .withTime(dayResetHour, 0, 0, 0)
                .toDateTime()
            val isNewDay = now >= currentDayStart && AppStore.settings.lastForegroundTime < currentDayStart
            if (isNewDay) {
                AppStore.settings.apply {
                    clearAdMovieViewCounts()
                    resetAdMovieViewCountSinceLastAd()
                }
            }
            // Stored on every foreground return, so the reset happens only once per day.
            AppStore.settings.lastForegroundTime = now.toDateTime()

            App.get().fetchAdConditions()
        }

        // The in-app messages start after 500 ms, and only once the tutorial is done.
        if (AppStore.settings.isTutorialDone()) {
            Handler().postDelayed({ Repro.enableInAppMessagesOnForegroundTransition(this) }, 500)
        }
    }

    // タブ画面ごとのFragmentを表示するViewPagerのAdapter
    inner class TabPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Must equal the five tabs that setupTabs configures with getTabAt(0) to getTabAt(4).
         */
        override fun getCount(): Int {
            return 5
        }

        /**
         * Called only when the FragmentManager has no fragment yet for the position; position 4
         * falls to the else branch.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> MovieHomeFragment()
                1 -> HomeFragment()
                2 -> HistoryTabFragment()
                3 -> InsuranceTabFragment()
                else -> HospitalFragment()
            }
        }

        /**
         * instantiateItem returns the fragment the FragmentManager already holds for this
         * position, or creates one through getItem.
         */
        fun getFragmentAt(viewPager: ViewPager, position: Int): Fragment =
            instantiateItem(viewPager, position) as Fragment
    }
}
