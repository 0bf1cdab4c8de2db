package app.core

import android.content.Context
import android.view.ViewConfiguration

/**
 * Utilities for interacting with the device navigation bar.
 */
abstract class NavigationBars {

    companion object {

        /**
         * Singleton access point for navigation bar utilities.
         */
        val instance: NavigationBarHelper = NavigationBarHelper()
    }

    /**
     * Entry point that calculates the navigation bar height on the active device.
     */
    class NavigationBarHelper internal constructor() {

        /**
         * Returns the height in pixels of the system navigation bar, or 0 when the device has a
         * permanent menu key or the system does not define the dimension.
         * @param context Context needed to load system resources
         * @return Height of the system navigation bar, in pixels
         */
        fun navigationBarHeight(context: Context): Int {
            val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
            // Looks up the framework dimension by name. getIdentifier returns 0 when it is not
            // defined.
            val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            var navBarHeight = 0
            // A permanent menu key forces 0 even when the dimension exists. The value comes from
            // resources, not from whether a bar is currently visible.
            if (id > 0 && !hasMenuKey) {
                navBarHeight = context.resources.getDimensionPixelSize(id)
            }
            return navBarHeight
        }
    }
}
