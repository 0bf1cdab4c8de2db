package app.feed

/**
 * Used as ErrorConsumer's onError when a failure needs no handling beyond ErrorConsumer's own.
 */
internal object NoOpErrorHandler: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        /* no op error handler */
    }
}
