/*
 * Checks each API response's metadata for a minimum supported version and shows a blocking update
 * dialog when SemVer.compareVersion of the running version against it is negative. The response is
 * passed to acceptFunc whether or not the dialog appears, so callers keep working underneath it.
 * Missing metadata or version skips the check.
 */
package com.solbevex.pecoapp.api.rx

import android.app.Activity
import app.core.SemVer
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.response.PECOAPIResponse
import com.solbevex.pecoapp.extensions.openAppStore
import io.reactivex.functions.Consumer
import com.afollestad.materialdialogs.MaterialDialog as ProgressDialog

open class SuccessConsumer<T: PECOAPIResponse>(
    val activity: Activity? = null,
    private val acceptFunc: ((T) -> Unit) = {}
) : Consumer<T> {

    override fun accept(response: T) {
        response.metadata?.let { metadata ->
            metadata.minimumSupportedVersion?.let { minVersionSpec ->
                val current = SemVer.factory.currentVersion()
                val minVersion = SemVer(minVersionSpec)
                if (current.compareVersion(minVersion) < 0) {
                    showForceUpdateDialog()
                }
            }
        }
        acceptFunc(response)
    }

    private fun showForceUpdateDialog() {
        val act = activity ?: return
        // cancelable(false) together with autoDismiss(false) means that tapping the button opens
        // the store but leaves the dialog showing, and back cannot close it.
        ProgressDialog.Builder(act)
                .title(act.getString(R.string.dialog_force_update_title))
                .content(act.getString(R.string.dialog_force_update_content))
                .positiveText(act.getString(R.string.dialog_force_update_open_app_store))
                .onPositive { _, _ ->
                    act.openAppStore("com.solbevex.PECOapp")

                }
                .cancelable(false)
                .autoDismiss(false)
                .show()
    }
}
