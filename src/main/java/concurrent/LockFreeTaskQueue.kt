package concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free queue of tasks. When its current core is frozen, the core is replaced with the next one.
 */
open class OneLockFreeTaskQueue<E : Any>(singleConsumer: Boolean) {
    @Volatile
    private var _cur: Any = OneLockFreeTaskQueueCore<E>(8, singleConsumer)

    /**
     * Retrieves current size of this queue.
     */
    fun size(): Int = (_cur as OneLockFreeTaskQueueCore<E>).size

    /**
     * Tries to add last item.
     * Returns `true` if was successfully added,
     * `false` if the queue is closed.
     */
    fun addLast(element: E): Boolean {
        while (true) { // lock-free loop on cur
            // _cur is read again on each pass because another thread may have swapped the core.
            val cur = _cur as OneLockFreeTaskQueueCore<E>
            when (cur.addLast(element)) {
                0 -> return true // added
                1 -> {
                    // Core is frozen: replace it with the next one
                    val next = cur.next()
                    // The loop ends once this thread swaps cur for next, or once another thread
                    // has already moved _cur off cur. The outer loop then retries on the newer
                    // core.
                    while (!updater.compareAndSet(this, cur, next) && updater.get(this) === cur) {
                    }
                }
                2 -> return false // closed
            }
        }
    }

    fun removeFirstOrNull(): E? {
        while (true) { // lock-free loop on cur
            val cur = _cur as OneLockFreeTaskQueueCore<E>
            val result = cur.removeFirstOrNull()
            // REMOVE_FROZEN means the core is frozen, not empty. Null is returned as the empty
            // result.
            if (result !== OneLockFreeTaskQueueCore.REMOVE_FROZEN) return result as E?
            // Replace the core with the next one
            val next = cur.next()
            while (!updater.compareAndSet(this, cur, next) && updater.get(this) === cur) {
            }
        }
    }

    fun close() {
        while (true) { // lock-free loop on cur
            val cur = _cur as OneLockFreeTaskQueueCore<E>
            // A false result moves on to the next core and closes that one as well.
            if (cur.close()) return
            // Replace the core with the next one
            val next = cur.next()
            while (!updater.compareAndSet(this, cur, next) && updater.get(this) === cur) {
            }
        }
    }

    companion object {
        /**
         * The field updater allows compare-and-set directly on _cur without a separate atomic
         * object per queue.
         */
        val updater = AtomicReferenceFieldUpdater.newUpdater(
            OneLockFreeTaskQueue::class.java,
            Any::class.java,
            "_cur"
        )
    }
}
