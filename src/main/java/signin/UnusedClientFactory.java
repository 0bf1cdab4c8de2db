package signin;

import android.content.Context;
import android.os.Looper;

import client.SignInClient;
import app.dialog2.ClientPreconditions;

/**
 * buildClient never returns a client. Every call that gets past ClientPreconditions.check ends in
 * the throw below.
 */
final class UnusedClientFactory extends com.google.android.gms.common.api.a_2.a_3 {

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 buildClient(Context context, Looper looper,
            com.google.android.gms.common.internal.d_2 clientSettings, Object obj,
            com.google.android.gms.common.api.e_2.a_2 connectionCallbacks,
            com.google.android.gms.common.api.e_2.b_2 connectionFailedListener) {
        ClientPreconditions.check(obj);
        int value = SignInClient.defaultValue;
        // Always fails with a NullPointerException.
        throw null;
    }
}
