// Stand-in for the Adjust attribution SDK (an ad-attribution service that can't be reached here):
// it keeps the app's config; the attribution that the service would send is handed in through
// attributionChanged, which reaches the config's listener as the service's answer would.
package com.adjust.sdk;

public class Adjust {
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** What the attribution service does when it attributes this install. */
    public static void attributionChanged(AdjustAttribution newAttribution) {
        if (config != null && config.onAttributionChangedListener != null) {
            config.onAttributionChangedListener.onAttributionChanged(newAttribution);
        }
    }
}
