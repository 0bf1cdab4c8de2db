/*
 * Builds the sign-in API client. buildClient treats the options object it receives as
 * SignInOptions and constructs a SignInClientImpl from the context, looper, client settings and
 * both callbacks.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper,
            ClientSettings clientSettings, Object obj,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // A non-null obj that is not a SignInOptions throws ClassCastException here.
        SignInOptions signInOptions = (SignInOptions) obj;
        // The extra bundle is built from clientSettings by SignInClientImpl's own helper, so the
        // settings reach the client both directly and packed into a bundle.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings),
                connectionCallbacks, connectionFailedListener);
    }
}
