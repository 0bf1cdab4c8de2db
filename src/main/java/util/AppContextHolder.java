package util;

import android.content.Context;

/** The application context for code that has none at hand; the host sets it before use. */
public final class AppContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
