package s3

import org.json.JSONObject

/**
 * One app event: its name and parameters as JSON.
 */
class d_2(@JvmField val name: String, @JvmField val parameters: JSONObject = JSONObject()) {
    override fun toString(): String = JSONObject(parameters.toString()).put("_eventName", name).toString()
}
