package core

/**
 * Ids of the notifications the app posts.
 */
enum class NotificationId(val value: Int) {
    FcmPush(1)
}
