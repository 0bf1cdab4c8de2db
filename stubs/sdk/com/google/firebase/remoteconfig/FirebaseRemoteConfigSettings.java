// Stand-in for Firebase Remote Config's settings (its server can't be reached here): the SDK's
// default minimum fetch interval of twelve hours.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public long getMinimumFetchIntervalInSeconds() {
        return 43200L;
    }
}
