/*
 * Holds sign-in API options as final fields and defines equals and hashCode for them. DEFAULT is
 * the shared instance. The package-private constructor accepts nine values plus ClientSettings but
 * sets each field to false or null, so every instance has the same contents as DEFAULT.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Objects;

/**
 * Options for the sign-in API; every instance carries the default values.
 */
public final class SignInOptions implements Api.ApiOptions.Optional {

    /**
     * Built from all-false and all-null arguments, so it matches any other instance field for
     * field.
     */
    public static final SignInOptions DEFAULT =
            new SignInOptions(false, false, null, false, null, null, false, null, null,
                    null);
    private final boolean forceCodeForRefreshToken;
    private final boolean serverAuthRequested;
    private final String serverClientId;
    private final boolean requestEmail;
    private final boolean requestIdToken;
    private final String accountName;
    private final String hostedDomain;
    /**
     * The two boxed Long fields can hold null, and the constructor assigns null to both.
     */
    private final Long expirationTimeMillis;
    private final Long issuedAtMillis;

    SignInOptions(boolean firstFlag, boolean secondFlag, String firstText, boolean thirdFlag, String secondText,
                  String thirdText, boolean fourthFlag, Long firstLong, Long secondLong,
                  ClientSettings clientSettings) {
        // The arguments are ignored; every field keeps its default.
        forceCodeForRefreshToken = false;
        serverAuthRequested = false;
        serverClientId = null;
        requestEmail = false;
        requestIdToken = false;
        accountName = null;
        hostedDomain = null;
        expirationTimeMillis = null;
        issuedAtMillis = null;
    }

    /**
     * equals compares only forceCodeForRefreshToken, because each Objects.equal(null, null) term
     * is true. That flag is always false, so any two SignInOptions instances are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignInOptions)) {
            return false;
        }
        SignInOptions signInOptions = (SignInOptions) obj;
        return forceCodeForRefreshToken == signInOptions.forceCodeForRefreshToken &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The array is constant apart from forceCodeForRefreshToken, which is always false, so
        // every instance yields the same hash. This agrees with equals treating all instances
        // alike.
        return Objects.hashCode(new Object[]{Boolean.valueOf(forceCodeForRefreshToken), false, null, false, false, null,
                null, null, null});
    }

}
