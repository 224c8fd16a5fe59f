/*
 * Builds an https Uri from an authority and a path. Only the bundle's String values become query
 * parameters.
 */
package app.dialog

import android.net.Uri
import android.os.Bundle

/**
 * Builds https URIs whose query holds a bundle's entries.
 */
object HttpsUriBuilder {
    @JvmStatic
    fun buildUri(authority: String, path: String, parameters: Bundle?): Uri {
        val builder = Uri.Builder().scheme("https").authority(authority).path(path)
        if (parameters != null) {
            for (key in parameters.keySet()) {
                val value = parameters.get(key)
                // Values of other types are skipped, and a null bundle gives a Uri with no query.
                if (value is String) builder.appendQueryParameter(key, value)
            }
        }
        return builder.build()
    }
}
