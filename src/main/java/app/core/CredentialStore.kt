package app.core

import app.prefs.PrefsManager

/**
 * Access to the stored user credentials (email, password) and the in-memory logged-out flag.
 */
abstract class CredentialStore {

    /**
     * Access to user credential values.
     */
    class CredentialAccess internal constructor() {

        /**
         * Returns the stored user email, or null if unset.
         */
        fun getEmail(): String? = PrefsManager.preferences().getString("user_email", null)

        /**
         * Returns the stored user password, or null if unset.
         */
        fun getPassword(): String? = PrefsManager.preferences().getString("user_password", null)

        /**
         * Returns the logged-out flag.
         */
        fun isLoggedOut(): Boolean = CredentialStore.isLoggedOut()

        /**
         * Returns true if automatic login should be attempted: credentials exist AND the
         * logged-out flag is not set.
         */
        fun needsAutoLogin(): Boolean = hasCredentials() && !isLoggedOut()

        /**
         * Returns true if both the email and the password are present in preferences.
         */
        fun hasCredentials(): Boolean =
            PrefsManager.preferences().getString("user_email", null) != null &&
            PrefsManager.preferences().getString("user_password", null) != null

        /**
         * Sets the logged-out flag.
         */
        fun setLoggedOut(value: Boolean) = CredentialStore.setLoggedOut(value)
    }

    /**
     * The logged-out flag lives only in memory and starts false. After a process restart,
     * needsAutoLogin is true again whenever both credentials are still stored.
     */
    companion object {

        /**
         * Singleton access point for credential operations.
         */
        val instance: CredentialAccess = CredentialAccess()

        /** In-memory logged-out flag; not persisted. */
        private var loggedOut: Boolean = false

        /**
         * Returns the in-memory logged-out flag.
         */
        fun isLoggedOut(): Boolean = loggedOut

        /**
         * Sets the in-memory logged-out flag.
         */
        fun setLoggedOut(value: Boolean) {
            // Setting true blocks auto-login but leaves the stored email and password untouched.
            loggedOut = value
        }
    }
}
