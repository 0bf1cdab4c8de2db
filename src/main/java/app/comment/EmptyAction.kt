/*
 * No-op callback used as the ticker's default onScrolledToEnd.
 */
package app.comment

val EmptyAction = fun() {}
