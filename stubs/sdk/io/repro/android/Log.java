// Stand-in for internals of the Repro SDK (not served here) that io/repro/android/AAIDUtil.java
// calls: its log, under the tag "Repro".
package io.repro.android;

final class Log {
    private static final String TAG = "Repro";

    static void v(String message) {
        android.util.Log.v(TAG, String.valueOf(message));
    }

    static void d(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    static void w(String message) {
        android.util.Log.w(TAG, String.valueOf(message));
    }

    static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}
