/*
 * Wraps a MutableList so it can be used as an ordinary list and also observed as LiveData. Each
 * mutating call that changes the contents republishes the inner list as the LiveData value. Reads
 * go straight to the inner list, and no value is set until the first change.
 */
package app.core

import androidx.lifecycle.LiveData

open class ObservableList<T>(private val list: MutableList<T> = mutableListOf()) : LiveData<List<@UnsafeVariance T>>(), MutableList<T> {
    override fun add(element: T) = applyAndNotify { list.add(element) }

    override fun addAll(elements: Collection<T>) = applyAndNotify { list.addAll(elements) }

    /**
     * Iterators and subList expose the inner list directly, and changes made through them do not
     * publish a value.
     */
    override fun listIterator(): MutableListIterator<T> = list.listIterator()

    override fun removeAt(index: Int): T {
        val result = list.removeAt(index)
        notifyChanged()
        return result
    }

    override fun add(index: Int, element: T) {
        list.add(index, element)
        notifyChanged()
    }

    override fun addAll(index: Int, elements: Collection<T>) = applyAndNotify { list.addAll(index, elements) }

    override fun listIterator(index: Int): MutableListIterator<T> = list.listIterator(index)

    override fun remove(element: T) = applyAndNotify { list.remove(element) }

    /**
     * Sets the same list instance every time, so observers get the live list, not a snapshot.
     * LiveData requires this to run on the main thread.
     */
    private fun notifyChanged() {
        value = list
    }

    override fun clear() {
        list.clear()
        notifyChanged()
    }

    override fun contains(element: T) = list.contains(element)

    override fun containsAll(elements: Collection<T>) = list.containsAll(elements)

    override fun get(index: Int) = list[index]

    override fun indexOf(element: T) = list.indexOf(element)

    override fun isEmpty() = list.isEmpty()

    override fun iterator(): MutableIterator<T> = list.iterator()

    override fun lastIndexOf(element: T) = list.lastIndexOf(element)

    override fun removeAll(elements: Collection<T>) = applyAndNotify { list.removeAll(elements) }

    override fun retainAll(elements: Collection<T>) = applyAndNotify { list.retainAll(elements) }

    override fun set(index: Int, element: T): T {
        val result = list.set(index, element)
        notifyChanged()
        return result
    }

    override val size: Int get() = list.size
    override fun subList(fromIndex: Int, toIndex: Int) = list.subList(fromIndex, toIndex)

    private fun runIfTrue(value: Boolean, fn: () -> Unit): Boolean {
        if (value) fn()
        return value
    }

    /**
     * Publishes only when the operation reports a change. For example, removing an absent element
     * or adding an empty collection returns false and emits nothing. removeAt, indexed add, set
     * and clear always publish.
     */
    private fun applyAndNotify(fn: () -> Boolean): Boolean = runIfTrue(fn()) { notifyChanged() }
}
