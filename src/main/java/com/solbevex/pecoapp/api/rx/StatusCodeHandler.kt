package com.solbevex.pecoapp.api.rx

/**
 * Defines how to handle an HTTP response code. Use with [ErrorConsumer]
 */
interface StatusCodeHandler {
    /**
     * Handle resource conflict HTTP response.
     * Implementers should return true if the [ErrorConsumer] should go on to invoke its
     * callback and log the error, and false if it should stop handling the error.
     */
    @Suppress("SameReturnValue")
    fun onResourceConflicted() = true

    /**
     * Handle bad requests.
     * Implementers should return true if the [ErrorConsumer] should go on to invoke its
     * callback and log the error, and false if it should stop handling the error.
     */
    @Suppress("SameReturnValue")
    fun onBadRequest() = true
}
