// Stand-in for Firebase Remote Config's fetch state (its server can't be reached here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    int lastFetchStatus = FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET;
    private final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings();

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
