package util;

import app.rx.RxPlugins;

/** Logs a caught error to the app's log. */
public final class ErrorLogger {
    public static void log(Throwable e) {
        RxPlugins.INSTANCE.logThrowable(e);
    }
}
