package debug

import ads.appopen.DebugLogState
import android.content.Context
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

/** Turns the ads debug logging on; the returned future is already complete. */
class DebugSettingsUpdater(context: Context) {
    fun update(): Future<*> {
        synchronized(DebugLogState.lock) {
            DebugLogState.enabled = true
        }
        return CompletableFuture.completedFuture(null)
    }
}
