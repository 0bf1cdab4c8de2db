/*
 * Shows a loading dialog as soon as an Observable is wrapped, not when it is subscribed. The
 * dialog is dismissed on the first item, on completion or error, or on disposal. Every dismissal
 * is posted to the context's main looper and ignores IllegalArgumentException, so repeated
 * dismissals from several hooks are tolerated.
 */
package com.solbevex.pecoapp.extensions

import android.content.Context
import android.os.Handler
import android.view.WindowManager
import app.logging.logInfo
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.view.widget.LoadingDialogs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.afollestad.materialdialogs.MaterialDialog as ProgressDialog


fun dismissProgress(context: Context, progress: ProgressDialog) {
    dismissOnMainThread(context, progress)
}

fun <T> Observable<T>.withProgress(
    context: Context?,
    text: String = App.get().resources.getString(R.string.dialog_loading)
): Observable<T> {
    // A null context returns the stream unchanged and shows no dialog.
    context ?: return this
    val progress = LoadingDialogs.create(context, text)
    try {
        // If showing fails, the failure is only logged and the dismiss hooks are still attached.
        progress.show()
    } catch (ex: IllegalArgumentException) {
        logInfo("failed to show progress dialog$ex")
    } catch (ex: WindowManager.BadTokenException) {
        logInfo("failed to show progress dialog$ex")
    }

    return this.doOnDispose { dismissOnDispose(context, progress) }
        .doOnTerminate { dismissOnTerminate(context, progress) }
        .doOnNext { dismissProgress(context, progress) }
}

/**
 * Dismiss dialog on the main thread
 */
private fun dismissOnMainThread(context: Context, progress: ProgressDialog) {
    Handler(context.mainLooper).post { progress.dismissSafely() }
}

private fun ProgressDialog.dismissSafely() {
    try {
        dismiss()
    } catch (ignored: IllegalArgumentException) {
    }
}

private fun dismissOnDispose(context: Context, progress: ProgressDialog) {
    dismissOnMainThread(context, progress)
}

private fun dismissOnTerminate(context: Context, progress: ProgressDialog) {
    dismissOnMainThread(context, progress)
}

fun <T> Observable<T>.subscribeOnIoObserveOnMain(): Observable<T> {
    // Each subscription gets a fresh thread, and results are delivered on the Android main thread.
    return subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
}
