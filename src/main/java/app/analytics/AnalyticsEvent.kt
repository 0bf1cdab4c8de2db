/*
 * Lists every analytics event the app can log and binds each one to the tracker that receives it.
 * The first group of constants is bound to the FirebaseTracker object, and the rest to the
 * ReproTracker object. Each constant overrides the abstract event property in its own body, so a
 * caller holding any AnalyticsEvent reads event to get an EventTracker without needing a when
 * branch. Nothing else is stored here, and what gets sent and how is left to the trackers.
 */
package app.analytics

import analytics.EventTracker
import analytics.FirebaseTracker
import analytics.ReproTracker

/**
 * Each constant is an anonymous subclass of the enum because it overrides event. The override
 * narrows the type, so code that names a constant directly, such as VIEW_ITEM.event, sees a
 * FirebaseTracker, while code going through AnalyticsEvent sees only EventTracker. Ordinals follow
 * declaration order, so inserting a constant mid-list shifts the ordinal of every later constant,
 * which matters to anything that stores or compares ordinals.
 */
enum class AnalyticsEvent {
    VIEW_ITEM {
        override val event: FirebaseTracker = FirebaseTracker
    },
    VIEW_ITEM_LIST {
        override val event: FirebaseTracker = FirebaseTracker
    },
    PAGE_VIEW {
        override val event: FirebaseTracker = FirebaseTracker
    },
    SEARCH {
        override val event: FirebaseTracker = FirebaseTracker
    },
    PUSH_RECEIVED {
        override val event: FirebaseTracker = FirebaseTracker
    },
    PUSH_OPENED {
        override val event: FirebaseTracker = FirebaseTracker
    },
    PUSH_NOTIFICATION {
        override val event: FirebaseTracker = FirebaseTracker
    },
    SCROLL_RATE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    REVIEW_DIALOG {
        override val event: FirebaseTracker = FirebaseTracker
    },
    SHARE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    MOVIE_VIEW_TIME {
        override val event: FirebaseTracker = FirebaseTracker
    },
    /**
     * A concept tracked by both backends appears as two separate constants, one with the _FIREBASE
     * suffix here and one with _REPRO below, because a constant can point at only one tracker. An
     * event meant for both backends has to be logged once per constant.
     */
    PLAY_RATE_LOG_FIREBASE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    MOVIE_FINISHED {
        override val event: FirebaseTracker = FirebaseTracker
    },
    MOVIE_RESTART {
        override val event: FirebaseTracker = FirebaseTracker
    },
    MOVIE_PAUSE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    PLAYER_CLOSED_FIREBASE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    TUTORIAL_FIREBASE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    LATEST_MOVIE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    TUTORIAL_MOVIE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    TUTORIAL_MOVIE_REACTION {
        override val event: FirebaseTracker = FirebaseTracker
    },
    MARKING {
        override val event: FirebaseTracker = FirebaseTracker
    },
    UNDO_MARKING {
        override val event: FirebaseTracker = FirebaseTracker
    },
    MOVIE_MARKING {
        override val event: FirebaseTracker = FirebaseTracker
    },
    MOVIE_UNDO_MARKING {
        override val event: FirebaseTracker = FirebaseTracker
    },
    TAP_COMMENT_BUTTON {
        override val event: FirebaseTracker = FirebaseTracker
    },
    SEND_COMMENT {
        override val event: FirebaseTracker = FirebaseTracker
    },
    DELETE_COMMENT {
        override val event: FirebaseTracker = FirebaseTracker
    },
    AD_FIREBASE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    OPENED_PLAYER_TIME {
        override val event: FirebaseTracker = FirebaseTracker
    },
    SEARCH_MOVIE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    TAP_BUTTON_OF_INVITE_FRIEND {
        override val event: FirebaseTracker = FirebaseTracker
    },
    MOVIE_TAB {
        override val event: FirebaseTracker = FirebaseTracker
    },
    CLICK {
        override val event: FirebaseTracker = FirebaseTracker
    },
    CLICK_FORM_BUTTON {
        override val event: FirebaseTracker = FirebaseTracker
    },
    CLICK_BUTTON {
        override val event: FirebaseTracker = FirebaseTracker
    },
    CLICK_LINK {
        override val event: FirebaseTracker = FirebaseTracker
    },
    ANIMAL_SELECT_NEXT {
        override val event: FirebaseTracker = FirebaseTracker
    },
    ANIMAL_SELECT_NEXT_IN_APP {
        override val event: FirebaseTracker = FirebaseTracker
    },
    ANIMAL_SELECT_LEAVE {
        override val event: FirebaseTracker = FirebaseTracker
    },
    ANIMAL_SELECT_LEAVE_IN_APP {
        override val event: FirebaseTracker = FirebaseTracker
    },
    LOSTPET_INTRODUCTION {
        override val event: FirebaseTracker = FirebaseTracker
    },
    LOSTPET_INTRODUCTION_IN_APP {
        override val event: FirebaseTracker = FirebaseTracker
    },
    LOSTPET_TRANSITION {
        override val event: FirebaseTracker = FirebaseTracker
    },
    LOSTPET_TRANSITION_IN_APP {
        override val event: FirebaseTracker = FirebaseTracker
    },
    UPDATE_FAVORITE_ANIMAL {
        override val event: FirebaseTracker = FirebaseTracker
    },
    AD_BUTTON_CLICK {
        override val event: FirebaseTracker = FirebaseTracker
    },
    FOCUS {
        override val event: FirebaseTracker = FirebaseTracker
    },
    INTERPET_QUESTIONNAIRE {
        override val event: FirebaseTracker = FirebaseTracker
    },

    /**
     * From here to the end of the list every constant is bound to ReproTracker, while every
     * constant above this point is bound to FirebaseTracker.
     */
    DISPLAY {
        override val event: ReproTracker = ReproTracker
    },
    TOUCH {
        override val event: ReproTracker = ReproTracker
    },
    ARTICLE_TAP {
        override val event: ReproTracker = ReproTracker
    },
    VIDEO_TAP {
        override val event: ReproTracker = ReproTracker
    },
    CLOSE_REVIEW_DIALOG {
        override val event: ReproTracker = ReproTracker
    },
    TAP_ACCEPT_REVIEW {
        override val event: ReproTracker = ReproTracker
    },
    SWIPE {
        override val event: ReproTracker = ReproTracker
    },
    VIDEO_VIEW {
        override val event: ReproTracker = ReproTracker
    },
    VIDEO_VIEW_3S {
        override val event: ReproTracker = ReproTracker
    },
    VIDEO_VIEW_100_PERCENT {
        override val event: ReproTracker = ReproTracker
    },
    PLAY_RATE_LOG_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    TUTORIAL_VIDEO_REACTION {
        override val event: ReproTracker = ReproTracker
    },
    /**
     * This constant and the LOSTPET_*_REPRO constants after it repeat Firebase constants from
     * above with a _REPRO suffix, since enum names must be unique and the Firebase versions
     * already use the plain names.
     */
    ANIMAL_SELECT_NEXT_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    ANIMAL_SELECT_NEXT_IN_APP_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    LOSTPET_INTRODUCTION_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    LOSTPET_INTRODUCTION_IN_APP_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    LOSTPET_TRANSITION_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    LOSTPET_TRANSITION_IN_APP_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    VIEW_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    OPTION_LOST_INSURANCE {
        override val event: ReproTracker = ReproTracker
    },
    OPTION_ANIMAL_HOSPITAL {
        override val event: ReproTracker = ReproTracker
    },
    AD_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    CLICK_BUTTON_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    CLICK_TUTORIAL_SELECT_PET_REPRO {
        override val event: ReproTracker = ReproTracker
    },
    CLICK_TUTORIAL_REGISTER_REPRO {
        override val event: ReproTracker = ReproTracker
    }
    /**
     * The semicolon ends the constant list and is required because the enum declares a member
     * after it.
     */
    ;

    /**
     * Because this property is abstract, every constant must override it, so a constant added
     * without a body choosing a tracker fails to compile instead of logging nowhere.
     */
    abstract val event: EventTracker
}
