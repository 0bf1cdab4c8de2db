// Stand-in for the AWS SDK's Cognito Sync conflict (its service can't be reached here).
package com.amazonaws.mobileconnectors.cognito;

public class SyncConflict {
}
