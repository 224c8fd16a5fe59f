/*
 * Sends one AppEvent to InternalEventLogger as type 2 for applicationId. The call is skipped when
 * CrashGuard blocks either this task or the logger. Failures in sendEvents are reported against
 * the logger class, and other failures against this task.
 */
package app.events

import safety.CrashGuard
import s3.AppEvent

/**
 * Converts [events] to a list and hands it to [InternalEventLogger] as type 2 for [applicationId].
 */
class EventLogTask(val applicationId: String, val events: AppEvent) : Runnable {
    override fun run() {
        if (CrashGuard.isBlocked(this)) {
            return
        }
        try {
            val eventList = listOf(events)
            if (!CrashGuard.isBlocked(InternalEventLogger::class.java)) {
                try {
                    InternalEventLogger.sendEvents(2, applicationId, eventList)
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, InternalEventLogger::class.java)
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
        }
    }

}
