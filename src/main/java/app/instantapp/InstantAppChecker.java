/*
 * Reports whether the app runs as an instant app, caching the answer for one application context
 * under a class-wide lock so repeated calls skip the check.
 */
package app.instantapp;

import com.google.android.gms.common.util.PlatformVersion;

import android.content.Context;

public abstract class InstantAppChecker {

	private static Context appContext;
	private static Boolean cachedResult;

	public static synchronized boolean isInstantApp(Context context) {
		Context applicationContext = context.getApplicationContext();
		// Recomputes when nothing is cached or the application context differs by reference from
		// the cached one.
		if (appContext == null || cachedResult == null || appContext != applicationContext) {
			cachedResult = null;
			if (PlatformVersion.isAtLeastO()) {
				cachedResult = applicationContext.getPackageManager().isInstantApp();
			} else {
				// Older platforms: detect the instant-app runtime class instead
				try {
					context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
					cachedResult = true;
				} catch (ClassNotFoundException unused) {
					cachedResult = false;
				}
			}
			// Saved after the result is set, so the cached context always matches the cached
			// answer.
			appContext = applicationContext;
		}
		return cachedResult;
	}

}
