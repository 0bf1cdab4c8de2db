package signin;

import android.content.Context;
import android.os.Looper;

import client.SignInClient;

final class SignInClientFactory extends com.google.android.gms.common.api.a_2.a_3 {

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 buildClient(Context context, Looper looper,
            com.google.android.gms.common.internal.d_2 clientSettings, Object obj,
            com.google.android.gms.common.api.e_2.a_2 connectionCallbacks,
            com.google.android.gms.common.api.e_2.b_2 connectionFailedListener) {
        // Any obj that is not SignInOptions fails this cast with ClassCastException.
        SignInOptions signInOptions = (SignInOptions) obj;
        // Client options come from clientSettings, not from obj.
        return new SignInClient(context, looper, true, clientSettings, SignInClient.createOptions(clientSettings),
                connectionCallbacks, connectionFailedListener);
    }
}
