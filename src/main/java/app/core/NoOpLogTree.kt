package app.core

/**
 * Log tree whose log methods do nothing.
 */
class NoOpLogTree : G4.a_2.b_2() {
    /**
     * Every override discards its message, throwable and arguments, so nothing logged through this
     * tree is written anywhere.
     */
    override fun n(message: String?, vararg args: Any?) {
    }

    override fun c(message: String?, vararg args: Any?) {
    }

    override fun e(throwable: Throwable?, message: String?, vararg args: Any?) {
    }

    override fun i(message: String?, vararg args: Any?) {
    }

    override fun a(message: String?, vararg args: Any?) {
    }
}
