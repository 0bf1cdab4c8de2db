/*
 * Turns an in-app URL into a short Firebase Dynamic Link tagged with a campaign name for the share
 * channel. The platform and analytics parameters are built as soon as shareLinkFor is called. The
 * link itself is built only when the returned Observable is subscribed: a long link is assembled
 * from those parameters and then sent to Firebase to be shortened. Success emits the single short
 * URI and completes, and a failure from the shortening task is passed on through onError.
 */
package app.core

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.reactivex.Observable

object ShareLinkCreator {

    enum class ShareChannel {
        FACEBOOK, TWITTER, LINE, LINK;
    }

    /**
     * Every ShareChannel has an entry, so the lookup in shareLinkFor finds a campaign for each
     * one; a channel added to the enum without an entry here would get null.
     */
    private val channelCampaigns = mapOf(
            ShareChannel.FACEBOOK to "fbshare",
            ShareChannel.TWITTER to "twshare",
            ShareChannel.LINE to "lnshare",
            ShareChannel.LINK to "linkshare"
    )

    // build share link
    fun shareLinkFor(url: Uri, channel: ShareLinkCreator.ShareChannel): Observable<Uri> {
        val campaignName = channelCampaigns[channel]

        val androidParameters = DynamicLink.AndroidParameters.Builder("com.example.sharing")
                .build()

        val googleAnalyticsParameters = DynamicLink.GoogleAnalyticsParameters.Builder()
                .setCampaign(campaignName)
                .build()

        val iosParameters = DynamicLink.IosParameters.Builder("com.example.sharing")
                .setAppStoreId("YOUR_APP_STORE_ID")
                .build()

        val itunesConnectAnalyticsParameters = DynamicLink.ItunesConnectAnalyticsParameters.Builder()
                .setCampaignToken(campaignName)
                .build()

        // Each subscription repeats both Firebase steps, so subscribing twice requests two short
        // links.
        return Observable.create<Uri>
        { emitter ->
            // Dynamic Link Builder
            val dynamicLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setDynamicLinkDomain("sharelinks.example")
                    .setLink(url) // 直リンクURL
                    .setAndroidParameters(androidParameters)
                    .setGoogleAnalyticsParameters(googleAnalyticsParameters)
                    .setIosParameters(iosParameters)
                    .setItunesConnectAnalyticsParameters(itunesConnectAnalyticsParameters)
            val dynamicLink = dynamicLinkBuilder.buildDynamicLink()

            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(dynamicLink.uri)
                    .buildShortDynamicLink()
                    .addOnSuccessListener { dynamicLink ->
                        emitter.onNext(dynamicLink.shortLink)
                        emitter.onComplete()
                    }
                    .addOnFailureListener { e ->
                        emitter.onError(e)
                    }
        }
    }
}
