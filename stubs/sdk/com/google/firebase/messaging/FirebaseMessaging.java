// Stand-in for Firebase Cloud Messaging (its server can't be reached here): the registration token
// is made on this device the first time it is asked for and kept for this install.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final String TOKEN_KEY = "token";
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static FirebaseMessaging instance;
    private final SharedPreferences store;

    private FirebaseMessaging(SharedPreferences store) {
        this.store = store;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            instance = new FirebaseMessaging(
                    context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE));
        }
        return instance;
    }

    /**
     * The SDK gets this token from the FCM server; here 152 random characters are made on the
     * device, stored, and the task completes at once.
     */
    public synchronized Task<String> getToken() {
        String token = store.getString(TOKEN_KEY, null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 152; i++) {
                builder.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            }
            token = builder.toString();
            store.edit().putString(TOKEN_KEY, token).apply();
        }
        return Tasks.forResult(token);
    }
}
