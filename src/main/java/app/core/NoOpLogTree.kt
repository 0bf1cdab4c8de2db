/*
 * When planted in Timber, this tree drops every call routed to it, both the per-level methods and
 * log, so nothing is written.
 */
package app.core

/**
 * Log tree whose log methods do nothing.
 */
class NoOpLogTree : timber.log.Timber.Tree() {
    override fun v(message: String?, vararg args: Any?) {
    }

    override fun d(message: String?, vararg args: Any?) {
    }

    override fun e(throwable: Throwable?, message: String?, vararg args: Any?) {
    }

    override fun i(message: String?, vararg args: Any?) {
    }

    override fun w(message: String?, vararg args: Any?) {
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    }
}
