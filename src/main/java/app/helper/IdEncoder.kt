package app.helper

import android.util.Base64

/**
 * Turns the device ID (or "deviceId_installTs") into the collector's distinct ID: URL-safe Base64
 * of its UTF-8 bytes, one line, no padding. The same input always gives the same ID.
 */
object IdEncoder {

    @JvmStatic
    fun encode(value: String): String {
        return Base64.encodeToString(
            value.toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
    }
}
