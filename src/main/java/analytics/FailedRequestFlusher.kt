/*
 * Asks the shared Analytics to flush cached failed bodies every minute until cancelled.
 */
package analytics

import kotlinx.coroutines.delay

class FailedRequestFlusher {
    suspend fun run() {
        while (true) {
            Analytics.instance.sendFailedRequestsIfDue()
            delay(60 * 1000L)
        }
    }

}
