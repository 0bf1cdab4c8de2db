// Stand-in for the AWS SDK's identity listener (Cognito's identity service can't be reached here).
package com.amazonaws.auth;

public interface IdentityChangedListener {
    void identityChanged(String oldIdentityId, String newIdentityId);
}
