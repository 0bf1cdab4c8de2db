package app.comment

/**
 * Default view model provider. Returning null sends G0 down its no-view-model path.
 */
@JvmField
val NullCallbackSupplier: () -> Nothing? = { null }
