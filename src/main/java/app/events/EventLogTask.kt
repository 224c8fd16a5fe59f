package app.events

import k4.a_2
import s3.d_2

/**
 * Converts [events] to a list and hands it to [InternalEventLogger] as type 2 for [applicationId].
 */
class EventLogTask(val applicationId: String, val events: d_2) : Runnable {
    override fun run() {
        if (a_2.b(this)) {
            return
        }
        try {
            // The list is built outside the inner try, so a throw here is reported against this
            // task, not against the logger.
            val eventList = listOf(events)
            if (!a_2.b(InternalEventLogger::class.java)) {
                try {
                    InternalEventLogger.sendEvents(2, applicationId, eventList)
                } catch (e: Throwable) {
                    a_2.a(e, InternalEventLogger::class.java)
                }
            }
        } catch (e: Throwable) {
            a_2.a(e, this)
        }
    }

}
