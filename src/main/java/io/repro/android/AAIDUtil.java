/*
 * Reads a manifest flag for advertising-ID collection and fetches the advertising ID off the
 * calling thread. loadAaidCollectionFlagFromManifest updates a static flag that
 * getAaidCollectionFlag returns. retrieveAAID queues a lookup on a shared single-thread executor
 * and reports the result through Callback.
 */
package io.repro.android;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

final class AAIDUtil {

    private static final String METADATA_KEY_AAID_COLLECTION_FLAG = "io.repro.android.AAIDCollectionEnabled";

    /**
     * With one worker thread, lookups queued by repeated calls run one at a time in submission
     * order.
     */
    private static ExecutorService executor = Utils.newSingleThreadExecutor("io.repro.android.AAIDUtil");

    /**
     * Used as the AAID collection flag unless it's set in AndroidManifest.
     * AAID collection is disabled by default.
     */
    private static boolean aaidCollectionFlag = false;

    static boolean getAaidCollectionFlag() {
        return aaidCollectionFlag;
    }

    /**
     * Leaves the flag unchanged when there is no metadata, no entry for the key, or a value that
     * is not a Boolean; only the last case is logged as an error.
     */
    static void loadAaidCollectionFlagFromManifest() {
        BaseBundle bundle = Utils.getMetaData();
        if (bundle == null) {
            return;
        }

        if (!bundle.containsKey(METADATA_KEY_AAID_COLLECTION_FLAG)) {
            return;
        }

        Object rawValue = bundle.get(METADATA_KEY_AAID_COLLECTION_FLAG);

        if (!(rawValue instanceof Boolean)) {
            Log.e(String.format("Invalid value set for %s: '%s'",
                    METADATA_KEY_AAID_COLLECTION_FLAG,
                    rawValue));
            return;
        }

        Boolean value = (Boolean) rawValue;
        aaidCollectionFlag = value;
        Log.d(String.format("Loaded %s: '%b' from AndroidManifest",
                METADATA_KEY_AAID_COLLECTION_FLAG,
                value));
    }

    interface Callback {
        void onRetrieveAAID(String aaid);
    }


    /**
     * Returns without calling back when an argument is null or the availability check fails;
     * otherwise the callback runs later on the executor thread, not on the caller's.
     */
    static void retrieveAAID(final Context context, final Callback callback) {
        if (context == null || callback == null) {
            Assert.assertFailed("context and callback should not be null");
            return;
        }

        if (!isPlayServicesAvailable()) {
            Log.v("AdvertisingIdClient not found");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                String aaid = "";

                try {
                    AdvertisingIdClient.Info info =
                            AdvertisingIdClient.getAdvertisingIdInfo(context);

                    // When limited ad tracking is on, the ID is not read and aaid keeps its
                    // initial value.
                    if (!info.isLimitAdTrackingEnabled()) {
                        aaid = info.getId();
                    } else {
                        Log.v("AAID is disabled");
                    }
                } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException e) {
                    Log.v(e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.e(e.getLocalizedMessage());
                // NoClassDefFoundError is thrown when the lib 'play-services-ads' is not linked in.
                } catch (NoClassDefFoundError e) {
                    Log.w("The lib 'play-services-ads' seems to not be linked in. AAID not available. Orig err msg: " + e.getLocalizedMessage());
                }

                // Every catch branch also reaches this call, so the callback fires once per queued
                // lookup even when retrieval fails.
                callback.onRetrieveAAID(aaid);
            }
        });
    }

    private static boolean isPlayServicesAvailable() {
        return true;
    }
}
