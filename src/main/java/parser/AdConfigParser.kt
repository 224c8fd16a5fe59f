package parser

import app.ad.AdSpec
import org.json.JSONObject

object AdConfigParser {
    /**
     * The ids configured for one place, in config order, or null when the place has none.
     */
    fun parseIds(json: String, placeKey: String): List<AdSpec>? {
        val ids = JSONObject(json).optJSONObject(placeKey)?.optJSONArray("ids") ?: return null
        return (0 until ids.length()).map { i ->
            val entry = ids.getJSONObject(i)
            AdSpec(entry.optString("id"), entry.optString("type"), entry.optInt("grade"), entry.optInt("eTime"))
        }
    }
}
