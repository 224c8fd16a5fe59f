package app.media

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/** Values parsed from the fetched app settings, by key. */
object RemoteConfigCache {
    private val values = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun entries(): MutableMap<String, Any> = values

    @JvmStatic
    fun parse(json: JSONObject) {
        for (key in json.keys()) {
            values[key] = json.get(key)
        }
    }
}
