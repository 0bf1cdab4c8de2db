/*
 * Turns incoming push messages into one system notification that opens HomeActivity, and keeps the
 * device's push token registered. onMessageReceived drops messages when push is disabled or the
 * tutorial is unfinished, then works out the sender from data keys. It picks the title, body, deep
 * link and picture for that sender, loads the picture with Glide, and hands the result to
 * postNotification whether the load succeeds or fails. onNewToken forwards a changed token to
 * Repro and to the server, and saves it locally only once the server call succeeds.
 */
package com.solbevex.pecoapp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.core.app.NotificationCompat

import app.analytics.EventTracker
import app.core.AppStore
import core.NotificationId
import app.core.UserIdentity
import app.logging.logDebug
import app.logging.logThrowable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solbevex.pecoapp.api.FcmService
import com.solbevex.pecoapp.api.response.PECOAPIResponse

import io.reactivex.schedulers.Schedulers
import io.repro.android.Repro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class PecoFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Shared by createNotificationChannel and postNotification; both must use the same id, or the
     * notification is posted to a channel that does not exist.
     */
    private val CHANNEL_ID = "default"

    private fun postNotification(
        pictureBitmap: Bitmap?,
        intentArray: MutableList<Intent>,
        title: String?,
        body: String?
    ) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push, so each
        // new push overwrites the extras and data of the previous one.
        val pendingIntent =
            PendingIntent.getActivities(App.get(), 0, intentArray.toTypedArray(), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(App.get())
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setContentText(body)
            .setLargeIcon(BitmapFactory.decodeResource(App.get().resources, R.mipmap.icon512))
            .setSmallIcon(R.drawable.ic_notification_small)

        // A null bitmap means the picture could not be loaded, so the notification is posted in
        // the plain style with only title and body.
        if (pictureBitmap != null) {
            val style = NotificationCompat.BigPictureStyle().bigPicture(pictureBitmap).setSummaryText(body)
            builder.setStyle(style)
        }

        // Runs before every post; registering a channel with an existing id does not create a
        // second channel.
        createNotificationChannel()

        builder.setChannelId(CHANNEL_ID)
        val notificationManager = App.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A single fixed id means each new push replaces the one already shown instead of
        // stacking.
        notificationManager.notify(NotificationId.FcmPush.value, builder.build())
    }

    private fun createNotificationChannel() {
        val name = getString(R.string.channel_default_name)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Decided only from which key is present in the message data, and used to choose which data
     * keys supply the link, title, body and picture.
     */
    enum class PushSource {
        REPRO,
        FCM_SDK,
        OTHER
    }

    override fun onMessageReceived(message: RemoteMessage) {
        logDebug("Received Push Notification.")

        // Do not show Push Notification when notification setting is Off.
        val data = message.data
        // Both checks return without showing anything, so messages that arrive while push is off
        // or before the tutorial is done are lost.
        val settings = AppStore
        if (!settings.enablePushNotification) {
            return
        }

        if (!settings.isTutorialDone()) {
            return
        }

        // "repro" is checked first, so a message carrying both "repro" and "fcm" is handled as
        // REPRO.
        val source = if (data.containsKey("repro")) {
            PushSource.REPRO
        } else if (data.containsKey("fcm")) {
            PushSource.FCM_SDK
        } else {
            PushSource.OTHER
        }
        logDebug("Sender of Push Notification = $source")

        if (source == PushSource.REPRO) {
            // Previously received Push messages are ignored.
            val alreadyReceived: Boolean = Repro.isAlreadyReceivedPushNotification(this, data)
            // A duplicate delivery stops here, before it is marked or shown.
            if (alreadyReceived) {
                return
            }

            // In order not to receive the same message twice, it is notified that the Push message receiving process is completed.
            Repro.markPushNotificationReceived(this, data)
        } else if (source == PushSource.FCM_SDK) {
            // push_id is parsed with toInt, so a non-numeric value throws NumberFormatException.
            if (data.containsKey("fcm_tag")) {
                val pushId: Int? =
                    if (data.containsKey("push_id")) data["push_id"]!!.toInt() else null
                EventTracker.trackPushReceived(data["fcm_tag"]!!, pushId)
            }
        }

        val intent = Intent(App.get(), HomeActivity::class.java)
        if (source == PushSource.REPRO) {
            if (data.containsKey("rpr_url")) {
                intent.data = Uri.parse(data["rpr_url"])
            }
            intent.putExtra("repro", data["repro"])
        } else if (source == PushSource.FCM_SDK) {
            // An empty fcm_url leaves the intent without data, whereas any rpr_url value, even an
            // empty one, is parsed and set.
            if (data.containsKey("fcm_url") && data["fcm_url"]!!.isNotEmpty()) {
                intent.data = Uri.parse(data["fcm_url"])
            }
            intent.putExtra("fcm", data["fcm"])

            if (data.containsKey("fcm_tag")) {
                intent.putExtra("fcm_tag", data["fcm_tag"])
                if (data.containsKey("push_id")) {
                    intent.putExtra("push_id", data["push_id"]!!.toInt())
                }
            }
        }
        // Single-element list that postNotification turns into the activity array for
        // getActivities.
        val intentList: MutableList<Intent> = mutableListOf(intent)
        // OTHER messages fall back to the notification payload, which is null when the message
        // carries only data.
        val title = when (source) {
            PushSource.REPRO -> data["rpr_title"]
            PushSource.FCM_SDK -> data["fcm_title"]
            else -> message.notification?.title
        }
        val body = when (source) {
            PushSource.REPRO -> data["rpr_body"]
            PushSource.FCM_SDK -> data["fcm_body"]
            else -> message.notification?.body
        }

        // Holds a String for REPRO and FCM_SDK but a Uri for OTHER, so its type is only known at
        // runtime.
        var imageUrl = when (source) {
            PushSource.REPRO -> data["rpr_picture"]
            PushSource.FCM_SDK -> data["fcm_picture"]
            else -> message.notification?.imageUrl
        }

        // Only String values are treated as JSON and reduced to their "url" field, e.g.
        // {"url":"x"} becomes "x"; a Uri passes through unchanged, and text that is not valid JSON
        // throws JSONException.
        if (imageUrl is String) {
            imageUrl = JSONObject(imageUrl).getString("url")
        }
        val requestOptions =
            RequestOptions().fitCenter()

        // 450dp * 192dp
        val width = (450 * App.get().resources.displayMetrics.density).toInt()
        // Target size in pixels; with density 2.625 this is 1181 by 504.
        val height = (192 * App.get().resources.displayMetrics.density).toInt()
        // Glide's into() must be called on the main thread, hence the Main dispatcher; the
        // coroutine is not tied to the service's lifecycle.
        GlobalScope.launch(
            Dispatchers.Main
        ) {
            Glide.with(App.get())
                .asBitmap()
                .load(imageUrl)
                .apply(requestOptions)
                .into(object : CustomTarget<Bitmap>(width, height) {
                    // Nothing to release, because the bitmap is handed straight to the
                    // notification.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        postNotification(
                            resource,
                            intentList,
                            title,
                            body
                        )
                    }

                    // Also reached when imageUrl is null, so a push without a picture is still
                    // posted.
                    override fun onLoadFailed(drawable: Drawable?) {
                        super.onLoadFailed(drawable)
                        postNotification(
                            null,
                            intentList,
                            title,
                            body
                        )
                    }
                })
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // Check if token need to be sent to server.
        val settings = AppStore
        // Compares against the last token the server accepted, so an unchanged token causes no
        // network call.
        if (token != settings.fcmToken) {
            logDebug("FCM token unmatched. KVS = " + settings.fcmToken)
            // Register token with Repro
            Repro.setPushRegistrationID(token)

            // Send token to server.
            logDebug("Send FCM token to server. Token = $token")
            App.get().retrofit.create(FcmService::class.java)
                .sendTokenToServer(UserIdentity.getUserId(), token)
                .subscribeOn(Schedulers.io())
                .subscribe({ response: PECOAPIResponse ->
                    logDebug("Succeeded to send FCM token to server. " + response.status)
                    // Saved only on success; after an error the stored token stays stale, so a
                    // later onNewToken with the same token sends it again.
                    AppStore.fcmToken = token

                }, { error -> logThrowable(error) } )
        } else {
            // Repro is not updated here either, since it was already given this token when it was
            // first sent.
            logDebug("This FCM Token is already registered : $token")
        }
    }
}
