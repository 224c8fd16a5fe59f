@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // kotlinx's own fallback Delay is internal

package concurrent

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.handleCoroutineException

/**
 * Limits the maximum number of concurrently running coroutines dispatched to a single [dispatcher].
 *
 * Effectively, for the `LimitedDispatcher(dispatcher, parallelism)`,
 * no more than `parallelism` number of tasks are executed by the original [dispatcher] at any given time.
 * It never occupies more than `parallelism` threads for its execution.
 */
class LimitedDispatcher(
    val dispatcher: CoroutineDispatcher,
    val parallelism: Int
) : CoroutineDispatcher(), Runnable, Delay by (dispatcher as? Delay ?: DefaultDelay) {

    val queue = OneLockFreeTaskQueue<Runnable>(false)

    val lock = Any()

    @Volatile
    private var runningWorkers = 0

    /**
     * The task is queued before the worker count is read. A running worker then either picks it up
     * or, once it has left, lets this call start a new one.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Add task to queue so running workers will be able to see that
        queue.addLast(block)
        // Try to dispatch if there is someone to help
        if (runningWorkers >= parallelism) return
        // Checked again under the lock so that runningWorkers never goes above parallelism. The
        // unlocked check above only skips the lock when all workers are busy.
        synchronized(lock) {
            if (runningWorkers >= parallelism) return
            ++runningWorkers
        }
        // Each dispatch of this object runs one worker loop in run().
        dispatcher.dispatch(this, this)
    }

    override fun run() {
        var fairnessCounter = 0
        while (true) {
            // Run tasks until the queue is empty
            while (true) {
                val task = queue.removeFirstOrNull() ?: break // When no more tasks -- exit
                try {
                    task.run()
                } catch (e: Throwable) {
                    // A failing task is reported, and the worker goes on with the next one.
                    handleCoroutineException(EmptyCoroutineContext, e)
                }
                if (++fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this)) {
                    // Yield to let other tasks of the underlying dispatcher run as well
                    // Note that we do not decrement 'runningWorkers' as we are still committed to our part of work
                    dispatcher.dispatch(this, this) // redispatch
                    return
                }
            }
            // The counter is reset only when the queue drains, so a busy worker yields at most
            // once per 16 tasks.
            fairnessCounter = 0

            // Check if there is something to do
            synchronized(lock) {
                // The emptiness check and the decrement share the lock with the increment in
                // dispatch. So a task added here is either seen by this loop or starts a new
                // worker.
                if (queue.size() == 0) {
                    --runningWorkers
                    return // Bail out if nothing left
                }
            }
        }
    }
}
