/*
 * Makes links inside a TextView tappable by giving it a ClickableLinkMovementMethod whose link
 * taps open through DeepLinkRouter; implementers get this through the default applyStyle.
 */
package app.comment

import android.content.Context
import android.net.Uri
import android.widget.TextView
import app.core.DeepLinkRouter
import app.ui.links.ClickableLinkMovementMethod
import java.net.MalformedURLException
import java.net.URL

interface TextLinkSupport {
    fun applyStyle(textView: TextView, context: Context) = LinkMovementHelper.applyLinkMovement(this, textView, context)

    object LinkMovementHelper {

        fun applyLinkMovement(
            textLinkSupport: TextLinkSupport,
            textView: TextView,
            context: Context
        ) {
            val movementMethod = ClickableLinkMovementMethod()
            // Every link tap is routed through DeepLinkRouter. A URI whose scheme URL() doesn't
            // know (MalformedURLException) is left alone.
            movementMethod.setOnLinkClickListener { _: TextView, uri: Uri ->
                try {
                    // Uses the context passed when the movement method was installed, not one
                    // taken at tap time.
                    DeepLinkRouter.openUrl(context, URL(uri.toString()))
                } catch (e: MalformedURLException) {
                }
            }
            // Replaces any movement method the view had, so calling this on each bind leaves only
            // one link listener on the view.
            textView.movementMethod = movementMethod
        }
    }
}
