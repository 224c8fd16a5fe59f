package app.helper

import android.util.Base64

/**
 * The ad and LTV configs come as Base64 of UTF-8 JSON.
 */
object ConfigCodec {
    @JvmStatic
    fun decode(data: String): String = String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)
}
