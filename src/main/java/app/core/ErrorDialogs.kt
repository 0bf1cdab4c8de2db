/*
 * Shows one error dialog at a time from anywhere in the app, with an optional title, the given
 * message and a single close button. Both entry points share one flag in the companion object. The
 * flag is set before the dialog is built and cleared either by the dialog's dismiss listener or
 * when showing fails with a bad window token. Any call made while a dialog is up is dropped with
 * no message and no log. The two methods differ only in whether an Activity or a plain Context
 * builds the dialog and supplies the button text.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import app.logging.logInfo
import com.solbevex.pecoapp.R
import com.afollestad.materialdialogs.MaterialDialog

abstract class ErrorDialogs {

    companion object {

        /**
         * Shared by both methods, so a dialog opened through either one blocks the other until it
         * is dismissed.
         */
        private var isDialogShowing = false

        fun showErrorDialog(activity: Activity, title: String?, message: String) {
            if (!isDialogShowing) {
                isDialogShowing = true
                try {
                    val builder = MaterialDialog.Builder(activity).apply {
                        // A null or empty title is skipped, so only the message is shown.
                        if (title != null && !title.isEmpty()) {
                            title(title)
                        }
                        content(message)
                        positiveText(activity.getString(R.string.apiErrorClose))
                        dismissListener { di ->
                            isDialogShowing = false
                        }
                    }
                    builder.show()
                } catch (wte: WindowManager.BadTokenException) {
                    // the dialog never appeared, so no dismiss will reset the flag
                    isDialogShowing = false
                    logInfo("failed to show error dialog$wte")
                }

            }
        }

        /**
         * Same flow as showErrorDialog for callers that hold only a Context, and it reads and
         * resets the same flag.
         */
        fun showErrorDialogForContext(context: Context, title: String?, message: String) {
            if (!isDialogShowing) {
                isDialogShowing = true
                try {
                    val builder = MaterialDialog.Builder(context).apply {
                        if (title != null && !title.isEmpty()) {
                            title(title)
                        }
                        content(message)
                        positiveText(context.getString(R.string.apiErrorClose))
                        dismissListener { di ->
                            isDialogShowing = false
                        }
                    }
                    builder.show()
                } catch (wte: WindowManager.BadTokenException) {
                    // the dialog never appeared, so no dismiss will reset the flag
                    isDialogShowing = false
                    logInfo("failed to show error dialog$wte")
                }
            }
        }
    }
}
