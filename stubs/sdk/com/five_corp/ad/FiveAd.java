// Stand-in for the Five ad SDK (com.five_corp.ad, not served by any reachable registry; the ad
// service is not rebuilt): it keeps whether loading is enabled, which FiveAdCustomLayout consults
// before it fills a slot.
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {
    private static FiveAd singleton;

    private boolean loadingEnabled;

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static void initialize(Context context, FiveAdConfig config) {
        if (singleton == null) {
            singleton = new FiveAd();
        }
    }

    /** The initialised SDK; throws if initialize was never called, as the SDK does. */
    public static FiveAd getSingleton() {
        if (singleton == null) {
            throw new IllegalStateException("FiveAd is not initialized");
        }
        return singleton;
    }

    public void enableLoading(boolean enabled) {
        loadingEnabled = enabled;
    }

    boolean isLoadingEnabled() {
        return loadingEnabled;
    }
}
