/*
 * Each public method makes the same three-way choice: if the permission is already granted it runs
 * the caller's callback at once; if the system would show no rationale and the stored
 * first-request flag is already cleared, it opens this app's page in system settings; otherwise it
 * clears the flag and shows the system dialog. Here the flags in AppStore.settings are cleared
 * only by the two private request helpers. The callback runs only on the already-granted path; the
 * dialog's answer reaches the activity's or fragment's own result callback under requestCode.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.solbevex.pecoapp.App

/**
 * Requests the camera, storage and notification permissions. When the permission was asked
 * for before and no rationale is to be shown, the user is sent to the app's settings screen.
 */
abstract class PermissionRequester {
    companion object {
        private const val PERMISSION_CAMERA = Manifest.permission.CAMERA
        private const val PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
        private const val PERMISSION_READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES
        private const val PERMISSION_READ_MEDIA_VIDEO = Manifest.permission.READ_MEDIA_VIDEO

        /**
         * Uses the application context from App.get() rather than the caller's; granted
         * permissions belong to the app, so the answer is the same.
         */
        private fun isGranted(permission: String): Boolean {
            return ContextCompat.checkSelfPermission(App.get().applicationContext, permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Clears the "never asked" flag before the system dialog is shown. The storage flag covers
         * both the legacy write permission and the media permissions; notifications have their own.
         */
        private fun requestPermissionsActivity(activity: Activity, permissions: Array<String>, requestCode: Int) {
            // remember that these permissions have now been asked for
            for (permission in permissions) {
                // A permission that matches none of these cases leaves every flag as it was; on
                // API 33 and up, the two media permissions clear the same flag twice.
                when (permission) {
                    PERMISSION_CAMERA -> AppStore.settings.isFirstPermissionRequestForCamera = false
                    PERMISSION_WRITE_EXTERNAL_STORAGE,
                    PERMISSION_READ_MEDIA_IMAGES,
                    PERMISSION_READ_MEDIA_VIDEO -> AppStore.settings.isFirstPermissionRequest = false
                    Manifest.permission.POST_NOTIFICATIONS -> AppStore.settings.isFirstPermissionRequestForNotification = false
                }
            }
            // The flag is cleared before the dialog appears, so it is already false on the next
            // call, whatever the user answered.
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }

        private fun requestPermissionsFragment(fragment: Fragment, permissions: Array<String>, requestCode: Int) {
            // remember that these permissions have now been asked for
            for (permission in permissions) {
                // This when has no notification branch; requestNotificationPermission goes through
                // the activity helper instead.
                when (permission) {
                    PERMISSION_CAMERA -> AppStore.settings.isFirstPermissionRequestForCamera = false
                    PERMISSION_WRITE_EXTERNAL_STORAGE,
                    PERMISSION_READ_MEDIA_IMAGES,
                    PERMISSION_READ_MEDIA_VIDEO -> AppStore.settings.isFirstPermissionRequest = false
                }
            }
            // The result is delivered to the fragment, not to its host activity.
            fragment.requestPermissions(permissions, requestCode)
        }

        /**
         * Before any request, the rationale check is false, so the flag tells "never asked" from
         * "denied for good". First call: not granted, no rationale, flag true, so the dialog is
         * requested. After "don't ask again", the rationale check stays false and the flag is
         * false, so settings opens, because the dialog would not be shown any more.
         */
        fun requestCameraFromActivity(
            activity: Activity,
            requestCode: Int,
            callbackIfPermitted: () -> Unit
        ) {
            if (isGranted(PERMISSION_CAMERA)) {
                callbackIfPermitted.invoke()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    PERMISSION_CAMERA
                ) && !AppStore.settings.isFirstPermissionRequestForCamera
            ) {
                // send the user to the app's settings screen instead
                val i = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" URI with this app's package name makes the details-settings screen
                // open on this app.
                i.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(i)
            } else {
                requestPermissionsActivity(
                    activity,
                    arrayOf(PERMISSION_CAMERA),
                    requestCode
                )
            }
        }

        /**
         * Same choice as requestCameraFromActivity, but the rationale check and the request go
         * through the fragment.
         */
        fun requestCameraFromFragment(
            fragment: Fragment,
            requestCode: Int,
            callbackIfPermitted: () -> Unit
        ) {
            if (isGranted(PERMISSION_CAMERA)) {
                callbackIfPermitted.invoke()
            } else if (!fragment.shouldShowRequestPermissionRationale(PERMISSION_CAMERA) && !AppStore.settings.isFirstPermissionRequestForCamera) {
                // send the user to the app's settings screen instead
                val i = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                // requireContext throws if the fragment is not attached, so this path needs an
                // attached fragment.
                i.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                fragment.startActivity(i)
            } else {
                requestPermissionsFragment(
                    fragment,
                    arrayOf(PERMISSION_CAMERA),
                    requestCode
                )
            }
        }

        /**
         * There is no granted check and no callback, so the caller decides beforehand whether
         * asking is needed.
         */
        fun requestNotificationPermission(
            activity: Activity,
            requestCode: Int
        ) {
            // send the user to the app's settings screen instead
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                ) && !AppStore.settings.isFirstPermissionRequestForNotification
            ) {
                val i = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                i.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(i)
            } else {
                // The activity helper is the one that clears the notification flag.
                requestPermissionsActivity(
                    activity,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    requestCode
                )
            }
        }

        fun requestStoragePermissionFromActivity(
            activity: Activity,
            requestCode: Int,
            callbackIfPermitted: () -> Unit
        ) {
            // From API 33 (TIRAMISU), the two media-read permissions take the place of the legacy
            // write permission.
            val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(PERMISSION_READ_MEDIA_IMAGES, PERMISSION_READ_MEDIA_VIDEO)
            } else {
                arrayOf(PERMISSION_WRITE_EXTERNAL_STORAGE)
            }
            // Only the first entry decides: on API 33 and up, READ_MEDIA_IMAGES being granted
            // counts as permitted, and its rationale alone chooses the settings path.
            if (isGranted(permissions[0])) {
                callbackIfPermitted.invoke()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permissions[0]
                ) && !AppStore.settings.isFirstPermissionRequest
            ) {
                // send the user to the app's settings screen instead
                val i = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                i.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(i)
            } else {
                requestPermissionsActivity(
                    activity,
                    permissions,
                    requestCode
                )
            }
        }

        fun requestStoragePermissionFromFragment(
            fragment: Fragment,
            requestCode: Int,
            callbackIfPermitted: () -> Unit
        ) {
            // Only one permission is checked here; the full array is built later, just before it
            // is requested.
            val permission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSION_READ_MEDIA_IMAGES
            } else {
                PERMISSION_WRITE_EXTERNAL_STORAGE
            }
            if (isGranted(permission)) {
                callbackIfPermitted.invoke()
            } else if (!fragment.shouldShowRequestPermissionRationale(permission) && !AppStore.settings.isFirstPermissionRequest) {
                // send the user to the app's settings screen instead
                val i = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                i.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                fragment.startActivity(i)
            } else {
                // Same version split as for the check, but on API 33 and up both media permissions
                // are requested together.
                val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(PERMISSION_READ_MEDIA_IMAGES, PERMISSION_READ_MEDIA_VIDEO)
                } else {
                    arrayOf(PERMISSION_WRITE_EXTERNAL_STORAGE)
                }
                requestPermissionsFragment(
                    fragment,
                    permissions,
                    requestCode
                )
            }
        }

    }
}
