/*
 * Runs one paged request per fetch. It waits for a user id, builds the subclass request, ties it
 * to the owner's lifecycle and, if asked, to a progress display. On success it updates hasNext and
 * the counts before handing the response to onSuccess, and on completion or error it clears
 * loading. Subclasses supply the request, the has-more rule, the item count and the result
 * handling.
 */
package app.feed

import android.app.Activity
import app.core.UserIdentity
import app.logging.logDebug
import app.logging.logWarning
import app.ui.BaseActivity
import com.solbevex.pecoapp.api.response.PECOAPIResponse
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.extensions.withProgress
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Pagination helper shared by the list loaders.
 * Provides shared loading state, Rx subscription management, and
 * callbacks for success and completion.
 */
abstract class PagedLoader<T : PECOAPIResponse>(private val owner: LifecycleProvider<*>?) {
    /**
     * The progress display and SuccessConsumer receive this activity. An owner that is neither
     * type gives null, and then no progress is shown.
     */
    protected val activity: Activity? = when (owner) {
        is BaseActivity -> owner
        is RxFragment -> owner.activity
        else -> null
    }

    private var loading = false
    var hasNext = false
    var showProgress = false
    /**
     * Holds the offset of the latest page within all items loaded since reset, while loadedCount
     * keeps the running total.
     */
    protected var resultCount = 0
    private var loadedCount = 0

    val isLoading: Boolean
        get() = loading

    private var subscription: Disposable? = null
    private var onFinish: () -> Unit = DefaultCallback

    protected abstract fun createRequest(): Observable<T>
    protected abstract fun hasMore(response: T): Boolean
    protected abstract fun countItems(response: T): Int
    protected abstract fun onSuccess(response: T)

    open fun reset() {
        loading = false
        hasNext = false
        showProgress = false
        resultCount = 0
        loadedCount = 0
    }

    fun cancel() {
        loading = false
        subscription?.dispose()
        subscription = null
    }

    fun fetch(showProgress: Boolean = true) {
        logWarning("fetch called: showProgress = $showProgress, loading = $loading")
        loading = true
        // Through flatMap, every user id that is emitted starts a createRequest call.
        var observable = UserIdentity.observeUserId()
                .flatMap { createRequest() }
                .subscribeOnIoObserveOnMain()

        // Binding ends the stream with the owner's lifecycle. Other owner types get no binding.
        when (owner) {
            is BaseActivity -> observable = observable.compose(owner.bindToLifecycle())
            is RxFragment -> observable = observable.compose(owner.bindToLifecycle())
        }

        if (showProgress) {
            activity?.let {
                observable = observable.withProgress(it)
            }
        }

        subscription = observable
                .doOnTerminate {
                    loading = false
                    onFinish()
                    onFinish = ResetCallback
                }
                .subscribe(SuccessConsumer<T>(activity) { res: T ->
                    this.showProgress = true
                    hasNext = hasMore(res)
                    // The offset is taken before this page is added. Pages of 20 and then 10 items
                    // give offsets 0 and 20, for a total of 30.
                    resultCount = loadedCount
                    loadedCount += countItems(res)
                    onSuccess(res)
                }, {
                    e -> logDebug("error $e")
                })
    }

    private object DefaultCallback : Function0<Unit> {
        override fun invoke() {}
    }

    private object ResetCallback : Function0<Unit> {
        override fun invoke() {}
    }
}
