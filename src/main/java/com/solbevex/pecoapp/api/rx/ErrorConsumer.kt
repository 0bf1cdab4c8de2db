/*
 * Turns an Rx error into a user-facing dialog chosen by connectivity, HTTP status or exception
 * type, then runs acceptFunc and logs the error. Being offline takes precedence over every other
 * case. For HTTP errors, 500 and above shows the server dialog, while 409 and 400 go to the
 * optional StatusCodeHandler, whose false result ends handling early. Any other HTTP code shows no
 * dialog but still reaches the callback and logging.
 */
package com.solbevex.pecoapp.api.rx

import android.app.Activity
import app.core.ErrorDialogs
import core.NavigationModel
import app.logging.logException
import app.logging.logThrowableWithMessage
import com.solbevex.pecoapp.R
import io.reactivex.functions.Consumer
import java.net.UnknownHostException
import retrofit2.HttpException

class ErrorConsumer(
    val activity: Activity?,
    private val errorStatusHandler: StatusCodeHandler? = null,
    private val acceptFunc: (Throwable) -> Unit = {}
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // With no activity the error is dropped entirely, so there is no dialog, no callback and
        // no logging.
        if (activity == null) {
            return
        }
        val httpException = t as? HttpException
        val responseCode = httpException?.code()
        if (isOffline()) {
            showErrorDialog(activity.getString(R.string.error_network))
        } else if (responseCode != null) {
            logThrowableWithMessage(t, "API error: HTTP response code = $responseCode")
            when {
                responseCode >= 500 ->
                    showErrorDialog(activity.getString(R.string.error_server))
                // For example, a 409 whose handler returns false returns here and skips acceptFunc
                // and logException; with no handler it falls through without a dialog.
                responseCode == 409 -> {
                    if (errorStatusHandler != null) {
                        if (!errorStatusHandler.onResourceConflicted()) {
                            return
                        }
                    }
                }
                responseCode == 400 -> {
                    if (errorStatusHandler != null) {
                        if (!errorStatusHandler.onBadRequest()) {
                            return
                        }
                    }
                }
            }
        } else if (t is UnknownHostException) {
            showErrorDialog(activity.getString(R.string.error_network))
        } else {
            showErrorDialog(activity.getString(R.string.error_system))
        }
        acceptFunc(t)
        logException(t)
    }

    private fun isOffline(): Boolean = NavigationModel.isOffline()

    private fun showErrorDialog(message: String) {
        val act = activity ?: return
        ErrorDialogs.showErrorDialog(
            act,
            act.getString(R.string.dialog_error_title),
            message
        )
    }

}
