/*
 * Sends a type 1 event with an empty list at most once per applicationId on a device. A timestamp
 * under a key built from applicationId and PING_KEY_SUFFIX marks that the event has been sent.
 * Both the task and the logger are checked against CrashGuard, and any throwable is reported to
 * CrashGuard instead of escaping run.
 */
package app.events

import android.content.Context
import safety.CrashGuard

/**
 * Hands an empty type 1 event list to [InternalEventLogger] once per [applicationId],
 * recording the time of that call in the given shared preferences.
 */
class DeviceActivationTask(
    val context: Context,
    val sharedPrefsName: String,
    val applicationId: String,
) : Runnable {
    override fun run() {
        if (CrashGuard.isBlocked(this)) {
            return
        }
        try {
            val sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
            val pingKey = applicationId + Companion.PING_KEY_SUFFIX
            // A stored value of 0, which is also the default when the key is absent, means the
            // event has not been sent yet.
            if (sharedPrefs.getLong(pingKey, 0) == 0L) {
                if (!CrashGuard.isBlocked(InternalEventLogger::class.java)) {
                    try {
                        InternalEventLogger.sendEvents(1, applicationId, emptyList<Any>())
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(e, InternalEventLogger::class.java)
                    }
                }
                // The timestamp is saved even if sending threw or the logger was blocked, so the
                // event is not tried again on a later run.
                val editor = sharedPrefs.edit()
                editor.putLong(pingKey, System.currentTimeMillis())
                editor.apply()
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
        }
    }

    companion object {
        private const val PING_KEY_SUFFIX = "pingForOnDevice"
    }
}
