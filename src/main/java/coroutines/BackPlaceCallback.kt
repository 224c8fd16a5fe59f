package coroutines

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * The fallback [Delay] for dispatchers without their own: resumes from one daemon timer thread.
 */
@OptIn(InternalCoroutinesApi::class)
object BackPlaceCallback : Delay {
    private val timer = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "BackPlaceCallback").apply { isDaemon = true }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val future = timer.schedule(Runnable { continuation.resume(Unit) }, timeMillis, TimeUnit.MILLISECONDS)
        continuation.invokeOnCancellation { future.cancel(false) }
    }
}
