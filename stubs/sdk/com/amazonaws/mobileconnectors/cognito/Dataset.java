// Stand-in for the AWS SDK's Cognito Sync dataset (its service can't be reached here): records are
// kept on the device, and a synchronisation, having no remote copy to merge, reports success with
// no new records.
package com.amazonaws.mobileconnectors.cognito;

import android.content.SharedPreferences;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import java.util.Collections;
import java.util.List;

public class Dataset {
    private final SharedPreferences records;

    Dataset(SharedPreferences records) {
        this.records = records;
    }

    public String get(String key) {
        return records.getString(key, null);
    }

    public void put(String key, String value) {
        records.edit().putString(key, value).commit();
    }

    public void synchronize(SyncCallback callback) {
        callback.onSuccess(this, Collections.emptyList());
    }

    public void synchronizeOnConnectivity(SyncCallback callback) {
        synchronize(callback);
    }

    public interface SyncCallback {
        void onSuccess(Dataset dataset, List<Record> updatedRecords);

        boolean onConflict(Dataset dataset, List<SyncConflict> conflicts);

        boolean onDatasetDeleted(Dataset dataset, String datasetName);

        boolean onDatasetsMerged(Dataset dataset, List<String> datasetNames);

        void onFailure(DataStorageException dse);
    }
}
