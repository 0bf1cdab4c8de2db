/*
 * Counts wall-clock seconds from the first start to the latest mark, minus paused time; pause
 * stores a moment, and the next start or mark adds the gap to accumulated.
 */
package app.core

class Stopwatch {
    private var startTime: Double? = null
    private var pausedAt: Double? = null
    private var accumulated: Double = 0.0
    private var lastMark: Double? = null

    private fun nowSeconds() = System.currentTimeMillis() / 1000.0

    private fun accumulatePause() {
        if (pausedAt != null) {
            accumulated += nowSeconds() - pausedAt!!
            pausedAt = null
        }
    }

    /**
     * Sets the stopwatch to run.
     */
    fun start() {
        if (startTime != null) {
            accumulatePause()
        } else {
            startTime = nowSeconds()
        }
    }

    fun pause() {
        pausedAt = nowSeconds()
    }

    /**
     * Establishes the stopwatch measurement endpoint, accessed via `elapsed`.
     */
    fun mark() {
        accumulatePause()
        lastMark = nowSeconds()
    }

    fun elapsed(): Double {
        // start and mark must run first, or !! throws. Example: start at 10, pause at 12, start at
        // 14, mark at 15 gives 15 − 10 − 2 = 3.
        return lastMark!! - startTime!! - accumulated
    }
}
