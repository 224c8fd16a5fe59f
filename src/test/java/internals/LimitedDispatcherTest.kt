/*
 * Tests that LimitedDispatcher runs work on an underlying dispatcher with no more than its limit
 * running at once. It also checks that a task that throws does not stop later tasks from running.
 */
package internals

import concurrent.LimitedDispatcher
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: a failing task reaches the coroutine exception handlers, and the Android one reads Build.VERSION
@RunWith(RobolectricTestRunner::class)
class LimitedDispatcherTest {
    @Test
    fun neverRunsMoreThanItsLimit() = runBlocking {
        // IO has many threads, so only the dispatcher keeps the count at 2
        val dispatcher = LimitedDispatcher(Dispatchers.IO, 2)
        // Atomic counters, because the tasks run on several IO threads at once.
        val running = AtomicInteger()
        val maxRunning = AtomicInteger()
        val done = AtomicInteger()
        // withContext returns only after all launched children finish, so done is final when
        // asserted.
        withContext(Dispatchers.Default) {
            repeat(24) {
                launch(dispatcher) {
                    val now = running.incrementAndGet()
                    maxRunning.accumulateAndGet(now, ::maxOf)
                    // The blocking sleep holds a slot while counted as running; the count drops
                    // before delay suspends, so waiting there does not occupy a slot.
                    Thread.sleep(5)
                    running.decrementAndGet()
                    delay(5)
                    done.incrementAndGet()
                }
            }
        }
        assertEquals(24, done.get())
        // At least one task ran, and no more than 2 ever ran at the same moment.
        assertTrue(maxRunning.get() in 1..2)
    }

    @Test
    fun aFailingTaskDoesNotStopTheWorker() {
        val dispatcher = LimitedDispatcher(Dispatchers.Default, 1)
        val ran = java.util.concurrent.CountDownLatch(1)
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Swallows the failing task's uncaught exception so it does not fail the test run; the old
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        try {
            dispatcher.dispatch(dispatcher, Runnable { throw IllegalStateException("task failed") })
            dispatcher.dispatch(dispatcher, Runnable { ran.countDown() })
            // The second task counts the latch within 5 s only if the single worker survived the
            // first task's exception.
            assertEquals(true, ran.await(5, java.util.concurrent.TimeUnit.SECONDS))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
