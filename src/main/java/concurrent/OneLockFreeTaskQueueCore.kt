package concurrent

import java.util.ArrayDeque

/**
 * One segment of [OneLockFreeTaskQueue]: a locked FIFO that never freezes, so [next] is itself.
 * addLast answers 0 (added) or 2 (closed).
 */
class OneLockFreeTaskQueueCore<E : Any>(capacity: Int, val singleConsumer: Boolean) {
    private val items = ArrayDeque<E>(capacity)
    private var closed = false

    val size: Int
        get() = synchronized(this) { items.size }

    fun addLast(element: E): Int {
        synchronized(this) {
            if (closed) return 2
            items.addLast(element)
            return 0
        }
    }

    fun removeFirstOrNull(): Any? = synchronized(this) { items.pollFirst() }

    fun close(): Boolean {
        synchronized(this) { closed = true }
        return true
    }

    fun next(): OneLockFreeTaskQueueCore<E> = this

    companion object {
        @JvmField
        val REMOVE_FROZEN = Any()
    }
}
