// Stand-in for the AWS SDK's Cognito credentials provider (Cognito's identity service can't be
// reached here): no identity is ever issued, so the listeners are kept but never called.
package com.amazonaws.auth;

import android.content.Context;
import com.amazonaws.regions.Regions;
import java.util.ArrayList;
import java.util.List;

public class CognitoCachingCredentialsProvider {
    private final List<IdentityChangedListener> listeners = new ArrayList<>();

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }

    public void registerIdentityChangedListener(IdentityChangedListener listener) {
        listeners.add(listener);
    }
}
