/*
 * Turns app actions such as playback, sharing, marking, ads, search, push messages, tutorials and
 * screen views into named analytics events with parameter maps. Each track function builds a
 * HashMap of parameters and passes it to logEvent or the private logEventWithCategory. Those two
 * write a warning log line and then hand the event to the tracker object held in the event's own
 * `event` property. Many actions send several events at once, for example a detailed event plus a
 * category-only tap or display event. trackPlayRate is the one function whose result depends on
 * earlier calls: it returns the progress stage reached, and the caller passes that stage back in
 * on the next call.
 */
package app.analytics

import app.feed.AnimalFilter
import app.feed.PlayerPresenter.ProgressStage
import app.logging.logWarning
import com.solbevex.pecoapp.model.Ad
import com.solbevex.pecoapp.model.FavoriteAnimal
import com.solbevex.pecoapp.model.Movie
import io.repro.android.Repro
import java.util.Date
import java.util.Locale

/**
 * Parameter map used by every event; keys are plain strings chosen per event, and values may be
 * null.
 */
typealias EventTrackerParams = HashMap<String, Any?>

/**
 * All members sit in the companion object, so callers use EventTracker.trackX without creating an
 * instance.
 */
abstract class EventTracker {
    companion object {
        /**
         * time holds the value rounded by Math.rint, which rounds half to even, so 2.5 gives 2 and
         * 3.5 gives 4. time_nocast keeps the raw Double. view defaults to an empty string.
         */
        fun trackMovieViewTime(movieId: Int, value: Double, view: String = "") {
            logEvent(
                event = AnalyticsEvent.MOVIE_VIEW_TIME,
                params = hashMapOf(
                    "time" to Math.rint(value).toInt(),
                    "time_nocast" to value,
                    "movie_id" to movieId,
                    "view" to view
                )
            )
        }

        fun trackVideoView3s(movieId: Int) {
            logEvent(AnalyticsEvent.VIDEO_VIEW_3S, hashMapOf("movie_id" to movieId))
        }

        /**
         * Uses the same rounding and time_nocast pair as trackMovieViewTime, but sends no movie
         * id.
         */
        fun trackOpenedPlayer(value: Double) {
            logEvent(
                AnalyticsEvent.OPENED_PLAYER_TIME,
                hashMapOf("time" to Math.rint(value).toInt(), "time_nocast" to value)
            )
        }

        fun trackSwipe(category: String) {
            logEventWithCategory(AnalyticsEvent.SWIPE, category, HashMap())
        }

        /**
         * Marking sends MARKING with the id plus an ARTICLE_TAP under category "marking".
         * Unmarking mirrors this with UNDO_MARKING and the category "unmarking".
         */
        fun trackMarking(itemId: Int, marking: Boolean) {
            if (marking) {
                logEvent(AnalyticsEvent.MARKING, hashMapOf("id" to itemId))
                logEventWithCategory(AnalyticsEvent.ARTICLE_TAP, "marking", HashMap())
            } else {
                logEvent(AnalyticsEvent.UNDO_MARKING, hashMapOf("id" to itemId))
                logEventWithCategory(AnalyticsEvent.ARTICLE_TAP, "unmarking", HashMap())
            }
        }

        fun trackSearch(keyword: String) {
            logEvent(
                AnalyticsEvent.SEARCH,
                hashMapOf("search_term" to keyword)
            )
        }

        fun trackArticleTap(category: String) {
            logEventWithCategory(AnalyticsEvent.ARTICLE_TAP, category, HashMap())
        }

        /**
         * channel is sent under the key mediaType. For contentType "article" or "movie", two extra
         * tap events follow: one with category "SNS" and one that uses the channel itself as the
         * category. Any other contentType sends SHARE only.
         */
        fun trackShare(channel: String, contentType: String, id: Int) {
            logEvent(
                AnalyticsEvent.SHARE, hashMapOf(
                    "mediaType" to channel,
                    "content_type" to contentType,
                    "item_id" to id
                )
            )

            if (contentType == "article") {
                logEventWithCategory(AnalyticsEvent.ARTICLE_TAP, "SNS", HashMap())
                logEventWithCategory(AnalyticsEvent.ARTICLE_TAP, channel, HashMap())
            } else if (contentType == "movie") {
                logEventWithCategory(AnalyticsEvent.VIDEO_TAP, "SNS", HashMap())
                logEventWithCategory(AnalyticsEvent.VIDEO_TAP, channel, HashMap())
            }
        }

        fun trackSearchMovie(keyword: String) {
            logEvent(
                AnalyticsEvent.SEARCH_MOVIE,
                hashMapOf("search_term" to keyword)
            )
        }

        fun trackMoviePause(movieId: Int) {
            logEvent(AnalyticsEvent.MOVIE_PAUSE, hashMapOf("movie_id" to movieId))
        }

        /**
         * Unlike trackMarking, only the undo path sends a category tap (VIDEO_TAP with
         * "unmarking"); marking sends MOVIE_MARKING alone.
         */
        fun trackMovieMarking(movieId: Int, marking: Boolean) {
            if (marking) {
                logEvent(AnalyticsEvent.MOVIE_MARKING, hashMapOf("id" to movieId))
            } else {
                logEvent(AnalyticsEvent.MOVIE_UNDO_MARKING, hashMapOf("id" to movieId))
                logEventWithCategory(AnalyticsEvent.VIDEO_TAP, "unmarking", HashMap())
            }
        }

        fun trackSendComment(movieId: Int) {
            logEvent(
                AnalyticsEvent.SEND_COMMENT,
                hashMapOf("movie_id" to movieId)
            )
        }

        fun trackDeleteComment(movieId: Int) {
            logEvent(
                AnalyticsEvent.DELETE_COMMENT,
                hashMapOf("movie_id" to movieId)
            )
        }

        fun trackAdButtonClick(movieId: Int) {
            logEvent(
                AnalyticsEvent.AD_BUTTON_CLICK,
                hashMapOf("movie_id" to movieId)
            )
        }

        fun trackArticleScreen() {
            trackPageView("article")
        }

        /**
         * The screen helpers below call this with fixed page names, so each screen shows up as one
         * PAGE_VIEW with a distinct page value.
         */
        fun trackPageView(page: String) {
            logEvent(AnalyticsEvent.PAGE_VIEW, hashMapOf("page" to page))
        }

        /**
         * Sends the page view first, then an option event with an empty parameter map.
         */
        fun trackAnimalHospitalOption() {
            trackPageView("animal_hospital")
            logEvent(AnalyticsEvent.OPTION_ANIMAL_HOSPITAL, HashMap())
        }

        fun trackLostInsuranceOption() {
            trackPageView("lost_insurance")
            logEvent(AnalyticsEvent.OPTION_LOST_INSURANCE, HashMap())
        }

        /**
         * A category of "touching" sends nothing at all; any other category becomes a DISPLAY
         * event.
         */
        fun trackDisplay(category: String) {
            if (category == "touching") {
                return
            }
            logEventWithCategory(AnalyticsEvent.DISPLAY, category, HashMap())
        }

        fun trackScrollRate(page: String, value: Float) {
            logEvent(
                AnalyticsEvent.SCROLL_RATE,
                hashMapOf("page" to page, "rate" to value)
            )
        }

        fun trackMovieScreen() {
            trackPageView("movie")
        }

        fun trackMarkingScreen() {
            trackPageView("marking")
        }

        /**
         * Item id 42 sends VIEW_ITEM with item_category "article", followed by a page view for
         * "article/42".
         */
        fun trackArticleView(itemId: Int, title: String) {
            val hashMap = hashMapOf<String, Any?>()
            hashMap["item_id"] = itemId
            hashMap["item_name"] = title
            hashMap["item_category"] = "article"

            logEvent(AnalyticsEvent.VIEW_ITEM, hashMap)
            trackPageView("article/${itemId}")
        }

        /**
         * One category string feeds three events: the item-list view, a page view named after the
         * category, and a DISPLAY event. Unlike trackDisplay, this path does not skip "touching".
         */
        fun trackItemListView(category: String) {
            logEvent(AnalyticsEvent.VIEW_ITEM_LIST, hashMapOf("item_category" to category))
            trackPageView(category)
            logEventWithCategory(AnalyticsEvent.DISPLAY, category, HashMap())
        }

        fun trackMovieTab(tabName: String) {
            logEvent(AnalyticsEvent.MOVIE_TAB, hashMapOf("tab" to tabName))
        }

        /**
         * type is sent under mediaType. Only "close" and "review" add a second event; any other
         * value sends REVIEW_DIALOG alone.
         */
        fun trackReviewDialog(type: String) {
            logEvent(AnalyticsEvent.REVIEW_DIALOG, hashMapOf("mediaType" to type))
            if (type == "close") {
                logEvent(AnalyticsEvent.CLOSE_REVIEW_DIALOG, HashMap())
            } else if (type == "review") {
                logEvent(AnalyticsEvent.TAP_ACCEPT_REVIEW, HashMap())
            }
        }

        fun trackPushNotification(category: String, target: String) {
            logEvent(
                AnalyticsEvent.PUSH_NOTIFICATION,
                hashMapOf("category" to category, "target" to target)
            )
        }

        fun trackPushReceived(tag: String, pushId: Int?) {
            var hashMap = hashMapOf<String, Any?>()
            hashMap["tag"] = tag
            if (pushId != null) {
                hashMap["push_id"] = pushId
            }
            // push_id is left out entirely when pushId is null, rather than being stored as a null
            // value.
            logEvent(AnalyticsEvent.PUSH_RECEIVED, HashMap(hashMap))
        }

        /**
         * The progress text is appended straight after new_video with no separator, so a progres
         * of "25" gives the VIEW_REPRO category new_video25.
         */
        fun trackLatestMovie(progres: String) {
            logEvent(AnalyticsEvent.LATEST_MOVIE, hashMapOf("progress" to progres))
            logEventWithCategory(AnalyticsEvent.VIEW_REPRO, "new_video${progres}", HashMap())
        }

        fun trackFavoriteAnimalUpdate(favorite: FavoriteAnimal) {
            logEvent(
                AnalyticsEvent.UPDATE_FAVORITE_ANIMAL,
                hashMapOf("favorite_animal" to favorite.id)
            )
        }

        fun trackVideoView(movieId: Int) {
            logEvent(
                AnalyticsEvent.VIDEO_VIEW,
                hashMapOf("movie_id" to movieId)
            )
        }

        /**
         * A single call sends both tutorial reaction events, neither with parameters.
         */
        fun trackTutorialReactions() {
            logEvent(AnalyticsEvent.TUTORIAL_MOVIE_REACTION, HashMap())
            logEvent(AnalyticsEvent.TUTORIAL_VIDEO_REACTION, HashMap())
        }

        fun trackTapCommentButton(movieId: Int) {
            logEvent(AnalyticsEvent.TAP_COMMENT_BUTTON, hashMapOf("movie_id" to movieId))
        }

        /**
         * position is sent under the key index and defaults to 0.
         */
        fun trackClick(category: String, target: String, location: String, position: Int = 0) {
            logEvent(
                AnalyticsEvent.CLICK,
                hashMapOf(
                    "category" to category,
                    "target" to target,
                    "location" to location,
                    "index" to position,
                )
            )
        }

        /**
         * Follows the same pattern as trackLatestMovie, using the prefix tutorial_video for the
         * VIEW_REPRO category.
         */
        fun trackTutorialMovie(progress: String) {
            logEvent(AnalyticsEvent.TUTORIAL_MOVIE, hashMapOf("progress" to progress))
            logEventWithCategory(AnalyticsEvent.VIEW_REPRO, "tutorial_video${progress}", HashMap())
        }

        fun trackTutorial(progres: String) {
            logEvent(AnalyticsEvent.TUTORIAL_FIREBASE, hashMapOf("progress" to progres))
        }

        fun trackAnimalSelect(
            animals: Array<AnimalFilter.AnimalType>,
            newUser: Boolean,
            useFirebase: Boolean
        ) {
            // Each selected animal type becomes a key holding 1: the enum constant's name
            // lower-cased with Locale.ROOT, so casing does not depend on the device locale. An
            // empty array gives an empty map.
            val parameters = EventTrackerParams()
            for (animal in animals) {
                parameters[animal.name.toLowerCase(Locale.ROOT)] = 1
            }
            // useFirebase picks the in-app event pair or the plain pair, and newUser picks NEXT or
            // LEAVE. Only new users get the extra _REPRO event, which reuses the same parameter
            // map.
            if (useFirebase) {
                logEvent(
                    if (newUser) AnalyticsEvent.ANIMAL_SELECT_NEXT_IN_APP else AnalyticsEvent.ANIMAL_SELECT_LEAVE_IN_APP,
                    parameters
                )
                if (newUser) {
                    logEvent(AnalyticsEvent.ANIMAL_SELECT_NEXT_IN_APP_REPRO, parameters)
                }
            } else {
                logEvent(
                    if (newUser) AnalyticsEvent.ANIMAL_SELECT_NEXT else AnalyticsEvent.ANIMAL_SELECT_LEAVE,
                    parameters
                )
                if (newUser) {
                    logEvent(AnalyticsEvent.ANIMAL_SELECT_NEXT_REPRO, parameters)
                }
            }
        }

        /**
         * This sends the p100 play-rate category, which trackPlayRate never produces, because
         * trackPlayRate only maps stages up to p75.
         */
        fun trackMovieFinished(movieId: Int, view: String = "") {
            logEvent(
                AnalyticsEvent.MOVIE_FINISHED,
                hashMapOf("movie_id" to movieId, "view" to view)
            )
            logEventWithCategory(
                AnalyticsEvent.PLAY_RATE_LOG_REPRO,
                "p100",
                hashMapOf("movie_id" to movieId, "view" to view)
            )
        }

        fun trackMovieRestart(movieId: Int) {
            logEvent(AnalyticsEvent.MOVIE_RESTART, hashMapOf("movie_id" to movieId))
        }

        fun trackInviteFriendButtonTap(type: String) {
            logEvent(
                AnalyticsEvent.TAP_BUTTON_OF_INVITE_FRIEND,
                hashMapOf("button" to type)
            )
        }

        fun trackPlayerClosed(movieId: Int) {
            logEvent(AnalyticsEvent.PLAYER_CLOSED_FIREBASE, hashMapOf("movie_id" to movieId))
        }

        /**
         * adType and the operation type are sent as lower-cased enum names under service and
         * mediaType.
         */
        fun trackAd(category: String, position: Int, adType: Ad.AdType, type: Ad.OperationType) {
            logEvent(
                AnalyticsEvent.AD_FIREBASE,
                hashMapOf(
                    "category" to category,
                    "position" to position,
                    "service" to adType.name.toLowerCase(Locale.ROOT),
                    "mediaType" to type.name.toLowerCase(Locale.ROOT)
                )
            )

            // The category for AD_REPRO is "touch" for CLICK; for every other operation type it is
            // the lower-cased name, the same string already sent as mediaType.
            val category = when (type) {
                Ad.OperationType.CLICK -> {
                    "touch"
                }
                else -> {
                    type.name.toLowerCase(Locale.ROOT)
                }
            }
            /// AD_REPRO
            logEventWithCategory(
                AnalyticsEvent.AD_REPRO,
                category,
                HashMap()
            )
        }

        /**
         * Maps playback time to a progress stage and logs each change of stage. Passing the
         * returned stage back as previousPosition on the next call stops the same stage from being
         * logged again while playback stays inside it.
         */
        fun trackPlayRate(
            timeUpdated: Double,
            movie: Movie,
            previousPosition: ProgressStage,
            view: String = ""
        ): ProgressStage {
            // stageFor receives the movie duration converted to Double, together with the current
            // playback time.
            val position = ProgressStage.stageFor(movie.duration.toDouble(), timeUpdated);
            // 1. Same to current position, return old
            // 2. different - log
            return if (previousPosition == position) {
                position
            } else {
                // Each listed stage is paired with its category label. Any other stage gets an
                // empty label and previousPosition, so newPosition equals previousPosition; then
                // neither event below fires, and the previous stage is returned unchanged.
                val pair = when (position) {
                    ProgressStage.ERROR -> Pair("div0", position)
                    ProgressStage.ZERO -> Pair("p0", position)
                    ProgressStage.QUOTER -> Pair("p25", position)
                    ProgressStage.HALF -> Pair("p50", position)
                    ProgressStage.THREE_QUOTER -> Pair("p75", position)
                    else -> {
                        Pair("", previousPosition)
                    }
                }
                val category = pair.first
                val newPosition = pair.second

                // Any real change of stage reaches Firebase, including ERROR under "div0" and ZERO
                // under "p0".
                if (newPosition != previousPosition) {
                    logEventWithCategory(
                        AnalyticsEvent.PLAY_RATE_LOG_FIREBASE,
                        category,
                        hashMapOf("movie_id" to movie.id, "view" to view)
                    )
                }

                // ZERO and ERROR (a movie of duration 0, category "div0", which has no rate) go to
                // the Firebase play-rate event only. Every other reached stage also goes to Repro.
                if (newPosition != ProgressStage.ZERO && newPosition != ProgressStage.ERROR && newPosition != previousPosition) {
                    logEventWithCategory(
                        AnalyticsEvent.PLAY_RATE_LOG_REPRO,
                        category,
                        hashMapOf("movie_id" to movie.id, "view" to view)
                    )
                    if (newPosition != ProgressStage.HALF || newPosition != ProgressStage.THREE_QUOTER) {
                        // By this point the category is p25, p50 or p75. Splitting "p75" on "p"
                        // gives ["", "75"], so the profile key is video_view_75percent, and it is
                        // set to the current date.
                        Repro.setDateUserProfile("video_view_${category.split("p")[1]}percent", Date())
                    }
                }
                // The stage returned here becomes previousPosition for the next call.
                return newPosition
            };
        }

        /**
         * Public entry point for the track functions; params may be null and are passed on as they
         * are.
         */
        fun logEvent(
            event: AnalyticsEvent,
            params: EventTrackerParams?
        ) {
            // Every event is written through logWarning, with its target, name and parameters,
            // before it is dispatched.
            logWarning("logEvent: target = ${event.event}, event = $event, parameters = $params")
            event.event.track(event, params)
        }

        /**
         * Variant of logEvent that also carries a category string. It is private, so only the
         * track functions in this companion can use it.
         */
        private fun logEventWithCategory(
            event: AnalyticsEvent,
            category: String,
            params: EventTrackerParams?
        ) {
            logWarning("logEvent with category: target = ${event.event}, event = $event, category = $category, parameters = $params")
            event.event.trackWithCategory(event, category, params)
        }
    }
}
