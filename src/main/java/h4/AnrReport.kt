package h4

import app.helper.AppHelper
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * One ANR report, stored as JSON in the instrument folder under [fileName] ("anr_log_<seconds>.json").
 * Reports order newest first.
 */
class AnrReport private constructor(
    @JvmField val fileName: String,
    @JvmField val cause: String?,
    @JvmField val stack: String?,
    @JvmField val timestamp: Long?,
) {
    /** A new report of now; the third argument is unused. */
    constructor(cause: String?, stack: String?, unused: Any?) : this(
        System.currentTimeMillis() / 1000, cause, stack,
    )

    private constructor(timestamp: Long, cause: String?, stack: String?) :
        this("anr_log_$timestamp.json", cause, stack, timestamp)

    /** Valid when it has both a cause and a stack, and a time. */
    fun isValid(): Boolean = cause != null && stack != null && timestamp != null

    /** Saves the report to its file. */
    fun save() {
        if (isValid()) AppHelper.writeInstrumentFile(fileName, toString())
    }

    /** Newer reports come first; reports without a time last. */
    fun compareTo(other: AnrReport): Int {
        val ts = timestamp ?: return -1
        val otherTs = other.timestamp ?: return 1
        return otherTs.compareTo(ts)
    }

    override fun toString(): String {
        val json = JSONObject()
        try {
            json.put("reason", cause)
            json.put("callstack", stack)
            json.put("timestamp", timestamp)
        } catch (e: JSONException) {
        }
        return json.toString()
    }

    object Builder {
        /** Reads a stored report; an unreadable file gives an invalid report (and is deleted). */
        @JvmStatic
        fun load(file: File): AnrReport {
            val json = AppHelper.readInstrumentFile(file.name, true)
            val timestamp = if (json != null && json.has("timestamp")) json.optLong("timestamp") else null
            return AnrReport(file.name, json?.optString("reason", null), json?.optString("callstack", null), timestamp)
        }
    }
}
