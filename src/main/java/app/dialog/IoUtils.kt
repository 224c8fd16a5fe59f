package app.dialog

import android.content.Context
import java.io.InputStream
import org.json.JSONException
import org.json.JSONObject
import sdk.SdkSettings

/**
 * Stream and data-processing helpers. The data processing options are the JSON object stored under
 * "data_processing_options" in the "com.facebook.sdk.DataProcessingOptions" preferences.
 */
object IoUtils {
    @JvmStatic
    fun getDataProcessingOptions(): JSONObject? {
        val stored = SdkSettings.getApplicationContext()
            .getSharedPreferences("com.facebook.sdk.DataProcessingOptions", Context.MODE_PRIVATE)
            .getString("data_processing_options", null) ?: return null
        return try {
            JSONObject(stored)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * True when the stored options list "LDU" (limited data use).
     */
    @JvmStatic
    fun isDataProcessingRestricted(): Boolean {
        val options = getDataProcessingOptions()?.optJSONArray("data_processing_options") ?: return false
        for (i in 0 until options.length()) {
            if (options.optString(i).equals("LDU", ignoreCase = true)) return true
        }
        return false
    }

    @JvmStatic
    fun readStream(inputStream: InputStream): String = inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
}
