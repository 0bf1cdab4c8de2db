// Stand-in for internals of the Repro SDK (not served here) that io/repro/android/AAIDUtil.java
// calls.
package io.repro.android;

import android.content.pm.PackageManager;
import android.os.BaseBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Utils {

    static ExecutorService newSingleThreadExecutor(String name) {
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    static BaseBundle getMetaData() {
        try {
            return Repro.application.getPackageManager()
                    .getApplicationInfo(Repro.application.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
