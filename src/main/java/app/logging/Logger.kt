/*
 * Top-level logging shortcuts. Each one forwards its arguments directly to the matching RxPlugins
 * method.
 */
package app.logging

import app.rx.RxPlugins

fun logDebug(message: String) = RxPlugins.logDebug(message)
fun logException(e: Throwable) = RxPlugins.logException(e)
fun logInfo(message: String) = RxPlugins.logInfo(message)
fun logThrowable(e: Throwable) = RxPlugins.logThrowable(e)
fun logThrowableWithMessage(e: Throwable, message: String) = RxPlugins.logThrowableWithMessage(e, message)
fun logWarning(message: String) = RxPlugins.logWarning(message)
fun logError(message: String) = RxPlugins.logError(message)
