package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solbevex.pecoapp.view.widget.WebViewActivity

/**
 * Launches in-app WebView screens by URI.
 */
abstract class WebViewLauncher {

    companion object {

        /**
         * Singleton instance used to open WebView-backed activities.
         */
        val instance: Launcher = Launcher()
    }

    /**
     * Entry point that opens a [WebViewActivity] when invoked.
     */
    class Launcher internal constructor() {

        /**
         * Opens a WebViewActivity for the given [uri].
         *
         * @param context The context used to start the activity.
         * @param uri The URI to display in the WebView.
         * @param visibleTitle Whether the title should be shown.
         */
        fun openUrl(context: Context, uri: Uri, visibleTitle: Boolean) {
            WebViewActivity.createIntent(context, uri.toString()).run {
                // Required when context is not an Activity. Assignment replaces any flags
                // createIntent set.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Added after createIntent, so it overrides any extra with the same key set there.
                putExtra("visibleTitle", visibleTitle)
                context.startActivity(this)
            }
        }
    }
}
