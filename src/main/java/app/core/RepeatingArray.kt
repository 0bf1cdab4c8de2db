/*
 * Presents original as if repeated repeatCount times, with get wrapping the index by its size.
 */
package app.core

class RepeatingArray(private val original: Array<out Any>, val repeatCount: Int = 100) {
    fun size() = original.size * repeatCount
    operator fun get(index: Int) = original[index % original.size]
}
