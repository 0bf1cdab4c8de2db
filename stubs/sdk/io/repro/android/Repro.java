// Stand-in for the Repro SDK (an analytics and marketing-push service that can't be reached and
// is not served here): profiles and events go to the log under the tag "Repro"; pushes already
// handled are remembered on the device so that a repeated one is recognised.
package io.repro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Repro {
    private static final String TAG = "Repro";
    private static final String RECEIVED_KEY = "received";
    static Application application;

    private Repro() {
    }

    private static void log(String message) {
        android.util.Log.i(TAG, message);
    }

    public static void setup(Application app, String token) {
        application = app;
        AAIDUtil.loadAaidCollectionFlagFromManifest();
        if (AAIDUtil.getAaidCollectionFlag()) {
            AAIDUtil.retrieveAAID(app, aaid -> log("advertising id: " + aaid));
        }
        log("setup");
    }

    /**
     * Empty here; in the SDK this sets how much it logs, while this stub logs every call through
     * log at info level.
     */
    public static void setLogLevel(int level) {
    }

    public static void setUserID(String userId) {
        log("user id: " + userId);
    }

    public static void optIn(boolean optedIn) {
        log("opt-in: " + optedIn);
    }

    public static void enablePushNotification() {
        log("push notification enabled");
    }

    public static void setPushRegistrationID(String id) {
        log("push registration id: " + id);
    }

    /**
     * Both are empty here; in the SDK they stop or resume showing in-app messages when the app
     * returns to the foreground.
     */
    public static void disableInAppMessagesOnForegroundTransition() {
    }

    public static void enableInAppMessagesOnForegroundTransition(Activity activity) {
    }

    public static void setStringUserProfile(String key, String value) {
        log("profile " + key + " = " + value);
    }

    public static void setIntUserProfile(String key, int value) {
        log("profile " + key + " = " + value);
    }

    public static void setDateUserProfile(String key, Date value) {
        log("profile " + key + " = " + value);
    }

    public static void track(String eventName) {
        log("event " + eventName);
    }

    public static void track(String eventName, Map<String, Object> properties) {
        log("event " + eventName + " " + properties);
    }

    public static void trackNotificationOpened(String pushId) {
        log("notification opened: " + pushId);
    }

    private static SharedPreferences pushes(Context context) {
        return context.getSharedPreferences("io.repro.android.push", Context.MODE_PRIVATE);
    }

    public static boolean isAlreadyReceivedPushNotification(Context context, Map<String, String> data) {
        return pushes(context).getStringSet(RECEIVED_KEY, new HashSet<>()).contains(data.get("repro"));
    }

    public static void markPushNotificationReceived(Context context, Map<String, String> data) {
        Set<String> received = new HashSet<>(pushes(context).getStringSet(RECEIVED_KEY, new HashSet<>()));
        received.add(data.get("repro"));
        pushes(context).edit().putStringSet(RECEIVED_KEY, received).apply();
    }
}
