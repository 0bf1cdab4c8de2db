/*
 * Shares a URL and title through one of four channels fixed at construction: Facebook's share
 * dialog, a LINE share intent, a Twitter tweet intent, or the clipboard. Each path first obtains a
 * link, either a channel-specific short link from ShareLinkCreator or the parsed URL unchanged,
 * then acts on the emitted Uri in the subscriber. Subclasses supply the LINE message and the
 * Twitter query text.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.logging.logThrowable
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import io.reactivex.Observable

abstract class ShareLauncher(
  val context: Context,
  private val shareType: ShareType,
  private val url: String,
  val title: String,
  val fragment: Fragment
) {

    enum class ShareType {
        FACEBOOK, TWITTER, LINE, LINK
    }

    /**
     * Dispatches on shareType; the LINK channel takes only useShortLink.
     */
    fun share(
      useShortLink: Boolean = true,
      onSuccess: () -> Unit = {},
      onNotFound: () -> Unit = {}
    ) = when (shareType) {
        ShareType.FACEBOOK -> shareFacebook(useShortLink, onSuccess, onNotFound)
        ShareType.TWITTER -> shareTwitter(useShortLink, onSuccess, onNotFound)
        ShareType.LINE -> shareLine(useShortLink, onSuccess, onNotFound)
        ShareType.LINK -> shareLink(useShortLink)
    }

    protected open fun shareFacebook(useShortLink: Boolean, onSuccess: () -> Unit, onNotFound: () -> Unit) {

        // Wrapping the plain URL in Observable.just lets both branches feed the same subscription
        // chain.
        val shareLink = if (useShortLink) ShareLinkCreator.shareLinkFor(Uri.parse(url), ShareLinkCreator.ShareChannel.FACEBOOK) else Observable.just(Uri.parse(url))

        val shareLinkRequest = shareLink
                .withProgress(context)
                .subscribeOnIoObserveOnMain()
                .subscribe({
                    val linkContent = ShareLinkContent.Builder().setContentUrl(it).build()
                    ShareDialog.show(fragment, linkContent)
                }, {
                    // Failures are only logged here.
                    logThrowable(it)
                })
    }

    protected open fun shareLine(useShortLink: Boolean, onSuccess: () -> Unit, onNotFound: () -> Unit) {

        val shareLink = if (useShortLink) ShareLinkCreator.shareLinkFor(Uri.parse(url), ShareLinkCreator.ShareChannel.LINE) else Observable.just(Uri.parse(url))

        val shareLinkRequest = shareLink
                .withProgress(context)
                .subscribeOnIoObserveOnMain()
                .subscribe({
                    // The message is placed into the LINE URL unchanged, so buildLineMessage must
                    // return text already encoded for a query string, or characters such as & or #
                    // would split it.
                    val message = buildLineMessage(context, it, title)

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://line.me/R/share?text=$message"))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    // If no app handles the intent, ActivityNotFoundException triggers onNotFound
                    // and a log entry; onSuccess runs only after a successful start.
                    try {
                        context.startActivity(intent)
                        onSuccess()
                    } catch (e: ActivityNotFoundException) {
                        onNotFound()
                        logThrowable(e)
                    }
                }, { logThrowable(it) })
    }

    protected open fun shareTwitter(useShortLink: Boolean, onSuccess: () -> Unit, onNotFound: () -> Unit) {

        val shareLink = if (useShortLink) {
            ShareLinkCreator.shareLinkFor(Uri.parse(url), ShareLinkCreator.ShareChannel.TWITTER)
        } else {
            Observable.just(Uri.parse(url))
        }

        val shareLinkRequest = shareLink
                .withProgress(context)
                .subscribeOnIoObserveOnMain()
                .subscribe(
                        {
                            // The query is appended directly after /intent/tweet, so it must begin
                            // with ? and be encoded.
                            val tweetQuery = buildTwitterText(context, it, title)

                            val intent = Intent(Intent.ACTION_VIEW,
                              Uri.parse("https://twitter.com/intent/tweet${tweetQuery}"))
                              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)

                            onSuccess()
                        },
                  {
                      // With RxJava 2's lambda subscriber, this handler receives both link-request
                      // failures and exceptions thrown in onNext, such as
                      // ActivityNotFoundException from startActivity.
                      onNotFound()
                      logThrowable(it)
                  }
                )
    }

    private fun shareLink(useShortLink: Boolean) {

        // The clipboard service is fetched once, before the link request.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val copyLink = { link: Uri ->
            val clip = ClipData.newPlainText("movie url", link.toString())
            clipboardManager.setPrimaryClip(clip)
        }

        val shareLink = if (useShortLink) ShareLinkCreator.shareLinkFor(Uri.parse(url), ShareLinkCreator.ShareChannel.LINK) else Observable.just(Uri.parse(url))

        val shareLinkRequest = shareLink
                .subscribeOnIoObserveOnMain()

        // The link is copied as plain text labeled "movie url"; errors are logged without a
        // callback.
        shareLinkRequest.subscribe(copyLink, { logThrowable(it) })
    }

    /**
     * Builds the text for LINE's share URL from the resolved link and title.
     */
    protected abstract fun buildLineMessage(context: Context, url: Uri, title: String): String

    /**
     * Builds the Twitter query suffix from the resolved link and title.
     */
    protected abstract fun buildTwitterText(context: Context, url: Uri, title: String): String

}
