package net.jalvovia

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes the logging interceptor's lines to logcat under the client's tag.
 */
class TagLogger(private val tag: String) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d(tag, message)
    }
}
