// Stand-in for the AWS SDK's Cognito Sync (its service can't be reached here): datasets are kept on
// the device only.
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

public class CognitoSyncManager {
    private final Context context;

    public CognitoSyncManager(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
        this.context = context.getApplicationContext();
    }

    public Dataset openOrCreateDataset(String datasetName) {
        return new Dataset(context.getSharedPreferences("cognito_dataset_" + datasetName, Context.MODE_PRIVATE));
    }
}
