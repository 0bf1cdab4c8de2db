/*
 * Starts suspend blocks directly in the calling thread rather than through a dispatcher, using
 * kotlinx.coroutines internals that the file-level suppression makes reachable. runUndispatched
 * reports the outcome by resuming a continuation, while runInScope returns it and lets the scope's
 * job decide completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineUtils {

    // Starts the block in the current thread with the completion's thread context installed.
    fun <R, T> runUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        // From here on only completionProbed is resumed, so the debug probes track this coroutine.
        val completionProbed = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, completionProbed)
            } finally {
                // Restoring in finally puts the thread's previous context back even when the block
                // throws, before the outer catch resumes with the exception.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            completionProbed.resumeWithException(e)
            return
        }
        // A suspended block resumes the completion itself later, so resuming here as well would
        // complete it twice.
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            completionProbed.resume(result as T)
        }
    }

    // Runs the block in the current thread and completes the scope with its result;
    // returns COROUTINE_SUSPENDED while the block suspends or the scope waits for children.
    fun <T, R> runInScope(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
        val wasCompleted = try {
            block.startCoroutineUninterceptedOrReturn(receiver, scope)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        if (wasCompleted === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val completed = scope.makeCompletingOnce(wasCompleted)
        return when (completed) {
            // Children are still running, so the caller sees a suspension and the scope completes
            // once they finish.
            COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            is CompletedExceptionally -> {
                throw completed.cause
            }
            else -> {
                completed.unboxState()
            }
        }
    }
}
