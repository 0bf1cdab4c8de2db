/*
 * Default CommentDialog position source, so comments post at 0.0.
 */
package app.comment

@JvmField
val ZeroPositionSupplier: () -> Double = { 0.0 }
