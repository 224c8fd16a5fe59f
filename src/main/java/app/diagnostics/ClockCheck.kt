package app.diagnostics

import analytics.Analytics
import app.util.DeviceUtils
import com.cleaner.space.cleanapp.R
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.jalvovia.HttpClient

/**
 * The clock check: asks the clock service about this device, with the collector's device fields
 * ("nelson") as query parameters.
 */
object ClockCheck {

    /** The service's trimmed answer ("kulak" for an allowed device), or null on any failure. */
    suspend fun fetchResult(): String? = withContext(Dispatchers.IO) {
        try {
            val url = DeviceUtils.getAppContext().getString(R.string.clock_check_url)
            val device = Analytics.instance.buildCommonParams(JsonObject(), "").getAsJsonObject("nelson")
            val params = device.entrySet().filter { !it.value.isJsonNull }
                .map { Pair(it.key, it.value.asString) }.toTypedArray()
            with(HttpClient) { newClient("Clock").get(url, *params) }.use { response ->
                if (response.code == 200) response.body?.string()?.trim() else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
