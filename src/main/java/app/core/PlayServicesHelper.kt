/*
 * Checks that Google Play Services is installed at or above a minimum version code. It also builds
 * a dialog whose OK button opens the store listing for that package. The dialog is only built, so
 * the caller must show it.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager

import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.openAppStore
import com.afollestad.materialdialogs.MaterialDialog

object PlayServicesHelper {

    private const val PLAY_SERVICES_PACKAGE_NAME = "com.google.android.gms"
    private const val PLAY_SERVICES_VERSION_CODE = 12451000

    fun isPlayServicesInstalled(context: Context): Boolean {
        // Absent services count as not installed.
        val packageInfo = try {
            context.packageManager.getPackageInfo(PLAY_SERVICES_PACKAGE_NAME, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // Installed but older than the minimum also counts as not installed.
        return packageInfo.versionCode >= PLAY_SERVICES_VERSION_CODE
    }

    /**
     * The positive button passes the services package name to openAppStore.
     */
    fun buildUpdateDialog(context: Context): MaterialDialog = MaterialDialog.Builder(context)
        .title(context.getString(R.string.play_services_outdated))
        .content(context.getString(R.string.ignore_play_services_update))
        .positiveText(context.getString(R.string.ok))
        .onPositive { _, _ -> context.openAppStore(PLAY_SERVICES_PACKAGE_NAME) }
        .build()
}
