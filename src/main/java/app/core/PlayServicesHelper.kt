package app.core

import android.content.Context
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.openAppStore
import l0.f_2

object PlayServicesHelper {

    private const val PLAY_SERVICES_PACKAGE_NAME = "com.google.android.gms"
    private const val PLAY_SERVICES_VERSION_CODE = 12451000

    fun isPlayServicesInstalled(context: Context): Boolean {
        val packageInfo = context.packageManager.getPackageInfo(PLAY_SERVICES_PACKAGE_NAME, 0)
        // Any installed version code below PLAY_SERVICES_VERSION_CODE counts as outdated.
        return packageInfo.versionCode >= PLAY_SERVICES_VERSION_CODE
    }

    fun buildUpdateDialog(context: Context): f_2 = f_2.d_2(context)
        .o(context.getString(R.string.play_services_outdated))
        .f(context.getString(R.string.ignore_play_services_update))
        .l(context.getString(R.string.ok))
        .k { _, _ -> context.openAppStore(PLAY_SERVICES_PACKAGE_NAME) }
        .b()
}
