package app.rx

import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

/**
 * The app's log, written through Timber's planted trees, and the RxJava error handler that sends
 * undelivered errors to it.
 */
object RxPlugins {

    fun setErrorHandler(tree: Timber.Tree) {
        Timber.plant(tree)
        RxJavaPlugins.setErrorHandler { logThrowable(it) }
    }

    fun logDebug(message: String) = Timber.d(message)
    fun logException(e: Throwable) = Timber.e(e)
    fun logInfo(message: String) = Timber.i(message)
    fun logThrowable(e: Throwable) = Timber.e(e)
    fun logThrowableWithMessage(e: Throwable, message: String) = Timber.e(e, message)
    fun logWarning(message: String) = Timber.w(message)
    fun logError(message: String) = Timber.e(message)
}
