/*
 * Gives the app one user id kept in a Cognito Sync dataset named "userIdentity": on first access,
 * it opens the dataset and reuses its userId record, or makes and stores a random UUID. The value
 * is computed once per process through a lazy; observeUserId wraps the same lookup in an
 * Observable that emits the id and completes for each subscriber. Setting up the id also registers
 * a listener that synchronizes the dataset again whenever the Cognito identity changes, and
 * UserIdSyncCallback only logs how each sync ends.
 */
package app.core

import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager
import com.amazonaws.mobileconnectors.cognito.Dataset
import com.amazonaws.mobileconnectors.cognito.Record
import com.amazonaws.mobileconnectors.cognito.SyncConflict
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException
import com.amazonaws.regions.Regions
import com.solbevex.pecoapp.App
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.logging.logError
import app.logging.logThrowableWithMessage
import app.logging.logWarning
import java.util.UUID

/**
 * Provides a user id that is generated once and kept in a Cognito Sync dataset.
 */
abstract class UserIdentity {

    companion object Accessor {
        /**
         * Observable.create runs emitUserId for each subscriber, so the first subscriber's thread
         * may be the one that runs the initializer.
         */
        private val userIdObservable = Observable.create<String> { emitUserId(it) }

        /**
         * Kotlin's default lazy is synchronized, so parallel first callers run UserIdInitializer
         * once; if it throws, the next access tries again.
         */
        private val userIdLazy = lazy(UserIdInitializer)

        fun observeUserId(): Observable<String> {
            return userIdObservable
        }

        fun getUserId(): String {
            return userIdLazy.value
        }

        private fun emitUserId(emitter: ObservableEmitter<String>) {
            emitter.onNext(getUserId())
            emitter.onComplete()
        }
    }

    private object UserIdInitializer : () -> String {

        override fun invoke(): String {
            val app = App.get()

            val syncManager = CognitoSyncManager(
                app,
                Regions.AP_NORTHEAST_1,
                app.cognitoProvider
            )

            // Open or create a Cognito Sync dataset called "userIdentity"
            val dataset: Dataset = syncManager.openOrCreateDataset("userIdentity")

            app.cognitoProvider
                .registerIdentityChangedListener { oldIdentityId, newIdentityId ->
                    syncDatasetOnIdentityChange(dataset, oldIdentityId, newIdentityId)
                }
            // A missing record means this dataset has no id yet; the new one is stored locally
            // first and synced once the device is online.
            val userId = if (dataset["userId"] == null) {
                val newUserId = UUID.randomUUID().toString()
                logError("userId generated = $newUserId")

                dataset.put("userId", newUserId)
                dataset.synchronizeOnConnectivity(UserIdSyncCallback())

                newUserId
            } else {
                logError("userId in dataset = ${dataset["userId"]}")
                dataset["userId"]
            }
            return userId
        }

        private fun syncDatasetOnIdentityChange(dataset: Dataset, oldIdentityId: String?, newIdentityId: String?) {
            // The old and new identity ids are ignored; any change triggers a full synchronize.
            dataset.synchronize(UserIdSyncCallback())
        }
    }

    class UserIdSyncCallback : Dataset.SyncCallback {
        override fun onSuccess(dataset: Dataset?, newRecords: List<Record>?) {
            logWarning("userId synchonization success")
        }

        override fun onFailure(dse: DataStorageException?) {
            logThrowableWithMessage(
                Throwable(dse),
                "userId synchronization failure"
            )
        }

        /**
         * Returning false here and in the two methods below tells the sync to stop rather than
         * continue past a conflict, deletion or merge.
         */
        override fun onConflict(
            dataset: Dataset?,
            conflicts: List<SyncConflict>?
        ): Boolean {
            return false
        }

        override fun onDatasetDeleted(
            dataset: Dataset?,
            datasetName: String?
        ): Boolean {
            return false
        }

        override fun onDatasetsMerged(
            dataset: Dataset?,
            datasetNames: List<String>?
        ): Boolean {
            return false
        }
    }
}
