/*
 * Builds ExoPlayer HTTP data sources that send a fixed user agent and extra request headers,
 * report transfers to a given listener and time out after 8000 ms. Each createDataSourceInternal
 * call merges requestHeaders into the factory's shared default properties and configures a fresh
 * DefaultHttpDataSource.Factory with them.
 */
package app.reactions

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener

internal class UserAgentHttpFactory(
    private val userAgent: String,
    private val transferListener: TransferListener,
    private val requestHeaders: MutableMap<String, String>
) : HttpDataSource.BaseFactory() {
    override fun createDataSourceInternal(defaultRequestProperties: HttpDataSource.RequestProperties): HttpDataSource {

        defaultRequestProperties.set(requestHeaders)

        val dataSourceFactory = DefaultHttpDataSource.Factory()
        dataSourceFactory.setUserAgent(userAgent)
        dataSourceFactory.setContentTypePredicate(null)
        dataSourceFactory.setTransferListener(transferListener)
        dataSourceFactory.setConnectTimeoutMs(HTTP_TIME_OUT_INTERVAL)
        dataSourceFactory.setReadTimeoutMs(HTTP_TIME_OUT_INTERVAL)
        dataSourceFactory.setAllowCrossProtocolRedirects(false)
        // Passes a snapshot, so header changes after this call reach only data sources created
        // later.
        dataSourceFactory.setDefaultRequestProperties(defaultRequestProperties.snapshot)

        return dataSourceFactory.createDataSource()
    }

    companion object {
        private const val HTTP_TIME_OUT_INTERVAL = 8000
    }

}
