/*
 * Keeps app settings, counters and history in named Paper books ("flags", "ints", "intList",
 * "strings", "timings", "counts", "adMovieViewCount"), exposed as companion properties whose
 * getters read with a fallback and whose setters write at once, so each access goes to storage.
 * Boot dates are kept as a sorted set of date strings; initBootDateHistory seeds it so
 * recordBootDate has a first entry to parse. Ad views per movie live in their own book keyed by
 * movie id and are summed on demand. Setting favoriteAnimal also pushes the value to Repro,
 * EventTracker and EventBus. Only debugMode is held in memory.
 */
package app.core

import app.analytics.EventTracker
import app.events.FavoriteAnimalChangedEvent
import com.solbevex.pecoapp.extensions.isNotEqual
import com.solbevex.pecoapp.model.FavoriteAnimal
import io.paperdb.Book
import io.paperdb.Paper
import io.repro.android.Repro
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.LocalDate
import java.util.SortedSet

abstract class AppStore {

  companion object {

    /** The store itself, as callers reach it through AppStore.settings. */
    val settings get() = this

    /**
     * Not written to Paper, so it is false again after every process start until setDebugMode is
     * called.
     */
    private var debugMode = false

    private fun putFlag(name: String, value: Boolean) {
      Paper.book("flags").write(name, value)
    }

    /**
     * A flag that was never written reads as true unless a caller passes another fallback, so
     * flags such as shouldShowInitialTutorial start switched on.
     */
    private fun getFlag(name: String, defaultVal: Boolean = true): Boolean {
      return Paper.book("flags").read(name, defaultVal)
    }

    private fun putInt(name: String, value: Int?) {
      Paper.book("ints").write(name, value)
    }

    private fun getIntList(name: String): List<Int>? {
      return Paper.book("intList").read(name)
    }

    private fun putIntList(name: String, value: List<Int>?) {
      Paper.book("intList").write(name, value)
    }

    private fun putAdMovieViewCount(name: String, value: Int): Book {
      return Paper.book("adMovieViewCount").write(name, value)
    }

    /**
     * The keys are the movie ids passed to recordAdMovieView.
     */
    private val adMovieViewKeys: List<String>
      get() {
        return Paper.book("adMovieViewCount").allKeys
      }


    private fun putString(name: String, value: String?) {
      Paper.book("strings").write(name, value)
    }

    private fun readString(name: String): String? {
      return Paper.book("strings").read(name)
    }

    /**
     * Returns defaultVal when no entry exists for name.
     */
    private fun readStringWithDefault(name: String, defaultVal: String): String? {
      return Paper.book("strings").read(name, defaultVal)
    }

    /**
     * Holds LocalDate.toString values, which are fixed-width year-month-day strings, so their
     * string order is date order and first() is the earliest day. Each get reads a new copy from
     * storage, so a change only sticks when the set is assigned back, as the callers do with
     * apply.
     */
    private var bootDateHistory: SortedSet<String>
      get() {
        return Paper.book("timings").read<SortedSet<String>>("mBootDateHistory", sortedSetOf())
      }
      set(value) {
        Paper.book("timings").write("mBootDateHistory", value)
      }

    fun isDebug(): Boolean {
      return AppStore.debugMode
    }

    fun setDebugMode(debugMode: Boolean) {
      AppStore.debugMode = debugMode
    }

    var movieMuted: Boolean
      get() = getFlag("movieMuted", true)
      set(value) {
        putFlag("movieMuted", value)
      }

    /**
     * Stored as an ISO string through toString and parsed back; when nothing is stored the getter
     * returns the current time.
     */
    var lastForegroundTime: DateTime
      get() {
        val dateTimeString = Paper.book("timings").read<String>("lastForegroundTime")
        return dateTimeString?.let {
          DateTime.parse(dateTimeString)
        } ?: DateTime.now()
      }
      set(value) {
        Paper.book("timings").write("lastForegroundTime", value.toString())
      }

    /**
     * Reads as 3 until a value is written.
     */
    var numberOfWatchedMovies: Int
      get() = Paper.book("counts").read("numberOfWatchedMovies", 3)
      set(value) {
        Paper.book("counts").write("numberOfWatchedMovies", value)
      }

    var forceCommentInvisible: Boolean
      get() = getFlag("forceCommentInvisible", false)
      set(value) {
        putFlag("forceCommentInvisible", value)
      }

    var enablePushNotification: Boolean
      get() = getFlag("enablePushNotification")
      set(value) {
        putFlag("enablePushNotification", value)
      }

    var countToCommentTip: Int
      get() = Paper.book("counts").read("countToCommentTip", 5)
      set(value) {
        Paper.book("counts").write("countToCommentTip", value)
      }

    val shouldShowInitialTutorial: Boolean
      get() = getFlag("shouldShowInitialTutorial")

    /**
     * Seeds the history only when it is empty, using the day of lastForegroundTime, which is today
     * if no time was stored.
     */
    fun initBootDateHistory() {
      if (bootDateHistory.isEmpty()) {
        bootDateHistory = bootDateHistory.apply {
          add(lastForegroundTime.toLocalDate().toString())
        }
      }
    }


    fun recordBootDate() {
      // Compares today against the earliest stored day, not the latest. If day A is stored and
      // today is day B, B is added; a second call on day B adds B again, which the set ignores as
      // a duplicate.
      val firstDate = LocalDate.parse(bootDateHistory.firstOrNull())
      val todayDate = LocalDate()
      if (firstDate.isNotEqual(todayDate)) {
        //日付が一致ているときは処理をしない
        bootDateHistory = bootDateHistory.apply {
          add(LocalDate().toString())
          // 365件を超えたら最も古い日付を削除する
          if (this.size > 365) {
            this.remove(this.first())
          }
        }
      }
    }

    /**
     * Newest day first.
     */
    fun getBootDates(): List<LocalDate> {
      // 起動日の履歴を取得する
      return bootDateHistory.map { LocalDate.parse(it) }.sortedDescending()
    }

    /**
     * With nothing stored, each read returns a new empty list.
     */
    var watchedArticleIds: List<Int>
      get() = getIntList("watchedArticleIds") ?: arrayListOf()
      set(value) {
        putIntList("watchedArticleIds", value)
      }

    var watchedMovieIds: List<Int>
      get() = getIntList("watchedMovieIds") ?: arrayListOf()
      set(value) {
        putIntList("watchedMovieIds", value)
      }

    /**
     * The setter is private, so only recordMovieView changes this count.
     */
    var movieViewCount: Int
      get() = Paper.book("counts").read("movieViewCount", 0)
      private set(value) {
        Paper.book("counts").write("movieViewCount", value)
      }

    /**
     * Counts ad movie views since the last reset; a missing entry reads as 0.
     */
    var adMovieViewCountSinceLastAd: Int
      get() = Paper.book("counts").read<Int>("adMovieViewCountSinceLastAd") ?: 0
      private set(value) {
        Paper.book("counts").write("adMovieViewCountSinceLastAd", value)
      }

    /**
     * Reads then writes as two storage calls, so the value is one higher than at the read.
     */
    fun incrementAdViewCountSinceLastAd() {
      this.adMovieViewCountSinceLastAd = this.adMovieViewCountSinceLastAd + 1
    }

    fun resetAdMovieViewCountSinceLastAd() {
      this.adMovieViewCountSinceLastAd = 0
    }

    var nextCongratsThreshold: Int
      get() = Paper.book("counts").read("nextCongratsThreshold", 0)
      set(value) {
        Paper.book("counts").write("nextCongratsThreshold", value)
      }

    /**
     * Reads as an empty string, not null, when never written; assigning null stores null.
     */
    var fcmToken: String?
      get() = readStringWithDefault("fcmToken", "")
      set(value) {
        putString("fcmToken", value)
      }

    var shouldShowInsuranceTutorial: Boolean
      get() = getFlag("shouldShowInsuranceTutorial")
      set(value) = putFlag("shouldShowInsuranceTutorial", value)

    var isFirstPermissionRequest: Boolean
      get() = getFlag("isFirstPermissionRequest", true)
      set(value) = putFlag("isFirstPermissionRequest", value)

    var isFirstPermissionRequestForCamera: Boolean
      get() = getFlag("isFirstPermissionRequestForCamera", true)
      set(value) = putFlag("isFirstPermissionRequestForCamera", value)

    var isFirstPermissionRequestForNotification: Boolean
      get() = getFlag("isFirstPermissionRequestForNotification", true)
      set(value) = putFlag("isFirstPermissionRequestForNotification", value)

    var shouldSynchronizedFavoriteAnimal: Boolean
        get() = getFlag("shouldSynchronizedFavoriteAnimal", true)
        set(value) = putFlag("shouldSynchronizedFavoriteAnimal", value)

    var shouldRegisterUserInstallationSource: Boolean
        get() = getFlag("shouldRegisterUserInstallationSource")
        set(value) = putFlag("shouldRegisterUserInstallationSource", value)

    /**
     * Sums the count of every key in the ad book; an empty or destroyed book gives 0.
     */
    val adMovieViewCountTotal: Int
      get() {
        return adMovieViewKeys.fold(0) { acc, key ->
          acc + getAdMovieViewCount(key)
        }
      }

    /**
     * Destroying the whole book removes every per-movie count at once, so adMovieViewCountTotal
     * falls to 0.
     */
    fun clearAdMovieViewCounts() {
      Paper.book("adMovieViewCount").destroy()
    }

    fun getAdMovieViewCount(key: String): Int {
      return Paper.book("adMovieViewCount").read<Int>(
          key) ?: 0
    }

    /**
     * The first view of movie id "42" reads 0 and writes 1; the next reads 1 and writes 2.
     */
    fun recordAdMovieView(movieId: String) {
      val currentCount = getAdMovieViewCount(movieId)
      putAdMovieViewCount(movieId, currentCount + 1)
    }

    var shouldShowReviewDialog: Boolean
        get() = getFlag("shouldShowReviewDialog", false)
        set(value) = putFlag("shouldShowReviewDialog", value)

    /**
     * The check uses the count before the increment, so the review dialog is flagged when the view
     * is recorded while the count is exactly 150 (the 151st view), and only if reviewDone is
     * false.
     */
    fun recordMovieView() {
      val count = movieViewCount
      if (!reviewDone && count == 150) {
        shouldShowReviewDialog = true
      }
      movieViewCount = count + 1
    }

    var reviewDone: Boolean
      get() = getFlag("reviewDone", false)
      set(value) = putFlag("reviewDone", value)

    var reviewStatusCheckFinished: Boolean
      get() = getFlag("reviewStatusCheckFinished", false)
      set(value) = putFlag("reviewStatusCheckFinished", value)

    var needUserIdRecovery : Boolean
      get() = getFlag("needUserIdRecovery", true)
      set(value) = putFlag("needUserIdRecovery", value)

    var shouldRegisterPassword: Boolean
      get() = getFlag("shouldRegisterPassword")
      set(value) = putFlag("shouldRegisterPassword", value)

    var shouldRegisterUser: Boolean
      get() = getFlag("shouldRegisterUser")
      set(value) = putFlag("shouldRegisterUser", value)

    var shouldShowSwipeGuide: Boolean
      get() = getFlag("shouldShowSwipeGuide")
      set(value) = putFlag("shouldShowSwipeGuide", value)

    val registeredInsurance: Boolean
      get() = getFlag("registeredInsurance", false)

    /**
     * True as soon as either tutorial flag is off, not only when both are.
     */
    fun isTutorialDone(): Boolean {
      return !shouldShowInsuranceTutorial || !shouldShowInitialTutorial
    }

    /**
     * Due only after the initial tutorial is over, while the insurance tutorial is still pending
     * and no insurance is registered.
     */
    fun isInsuranceTutorialDue(): Boolean {
      return !shouldShowInitialTutorial && shouldShowInsuranceTutorial && !registeredInsurance
    }

    /**
     * Passing null stores null under the key.
     */
    fun setPecoUserId(userId: Int?) {
        putInt("peco_user_id", userId)
    }

    /**
     * An id that is missing or matches none of DOG, CAT or ALL reads back as null.
     */
    var favoriteAnimal: FavoriteAnimal?
      get() {
        val id: String? = readString("favoriteAnimal")

        return when (id) {
          FavoriteAnimal.DOG.id -> {
            FavoriteAnimal.DOG
          }
          FavoriteAnimal.CAT.id -> {
            FavoriteAnimal.CAT
          }
          FavoriteAnimal.ALL.id -> {
            FavoriteAnimal.ALL
          }
          else -> {
            null
          }
        }
      }
      set(value) {
        // Written before the notifications below, so a listener that reads favoriteAnimal sees the
        // new value.
        putString("favoriteAnimal", value?.id)

        // Repro, EventTracker and EventBus are called only for a non-null value.
        value?.let {
          Repro.setStringUserProfile("favorite_animal", value.id)
          EventTracker.trackFavoriteAnimalUpdate(value)
          EventBus.getDefault().post(FavoriteAnimalChangedEvent(value))
        }
      }

    var favoriteArticleIds: List<Int>
      get() = getIntList("favoriteArticleIds") ?: arrayListOf()
      set(value) {
        putIntList("favoriteArticleIds", value)
      }

    /** Whether the congrats video prompt may show at movie-view milestones; on unless turned off. */
    val isCongratsEnabled: Boolean
      get() = getFlag("isCongratsEnabled")

    /** Records when the latest-movies list was last shown. */
    fun markLatestSeen() {
      // Stored as an ISO string in "timings", the same format lastForegroundTime uses.
      Paper.book("timings").write("latestSeenAt", DateTime.now().toString())
    }

  }
}
