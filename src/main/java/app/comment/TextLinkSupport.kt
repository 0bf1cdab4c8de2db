package app.comment

import android.content.Context
import android.net.Uri
import android.widget.TextView
import app.core.DeepLinkRouter
import app.ui.links.ClickableLinkMovementMethod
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
            // Every link tap is routed through DeepLinkRouter. URL() throws MalformedURLException
            // for a URI whose scheme it doesn't know.
            movementMethod.setOnLinkClickListener { _: TextView, uri: Uri ->
                DeepLinkRouter.openUrl(context, URL(uri.toString()))
            }
            textView.movementMethod = movementMethod
        }
    }
}
