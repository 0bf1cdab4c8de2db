package app.core

import java.net.HttpURLConnection
import java.net.URL

/**
 * Resolves "/go/" links on the link host to their redirect target.
 */
object UrlResolver {
    /**
     * For a link on the link host, returns the Location header of its response without
     * following the redirect; any other url, or a response without one, is returned as it is.
     */
    fun resolveRedirect(url: URL): String {
        return if (isAffiliateLink(url)) {
            // Opens a network connection on the calling thread.
            val connection = url.openConnection() as HttpURLConnection

            // Must be set before connect. Otherwise the 3xx response is followed and its Location
            // header is lost.
            connection.instanceFollowRedirects = false
            connection.connect()
            // With no Location header (no redirect), the link itself is the target.
            (connection.getHeaderField("Location") ?: url.toString()).also { connection.disconnect() }
        } else {
            url.toString()
        }
    }

    /**
     * returns true if the host of the URL contains the link host and its path starts with "/go/"
     */
    fun isAffiliateLink(url: URL): Boolean {
        // Substring match, so any host containing this text, such as a subdomain, also counts.
        return url.host.contains("shop.example")
                && url.path.startsWith("/go/")
    }
}
