package app.comment

/**
 * Default view model provider. Returning null sends onCreate down its no-view-model path.
 */
@JvmField
val NullCallbackSupplier: () -> Nothing? = { null }
