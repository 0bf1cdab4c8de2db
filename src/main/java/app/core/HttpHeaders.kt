package app.core

import com.solbevex.pecoapp.App

/**
 * Produces the default HTTP headers for outgoing requests.
 */
abstract class HttpHeaders {

    /**
     * Singleton access point for constructing default request headers.
     */
    class HttpHeadersFactory internal constructor() {

        /**
         * Returns a map of default HTTP headers.
         * @param includeIdentityHeaders When true, adds the UIID and requested-from headers to the user agent.
         */
        fun buildHeaders(includeIdentityHeaders: Boolean): Map<String, String> {
            val app = App.get()
            return when {
                // Identity headers are added on top of User-Agent. Without the flag, only
                // User-Agent is sent.
                includeIdentityHeaders ->
                    mapOf(
                        "User-Agent" to app.userAgent,
                        "X-UIID" to UserIdentity.getUserId(),
                        "X-PECO-REQUESTED-FROM" to "Android"
                    )
                else -> mapOf("User-Agent" to app.userAgent)
            }
        }
    }

    companion object {

        /**
         * Singleton access point for default HTTP header values.
         */
        val instance: HttpHeadersFactory = HttpHeadersFactory()
    }
}
