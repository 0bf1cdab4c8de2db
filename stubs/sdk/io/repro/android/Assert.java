// Stand-in for internals of the Repro SDK (not served here) that io/repro/android/AAIDUtil.java
// calls.
package io.repro.android;

final class Assert {

    static void assertFailed(String message) {
        Log.e(message);
    }
}
