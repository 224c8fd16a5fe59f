/*
 * Small OkHttp helpers kept in a companion object. buildUrl takes a URL apart into its scheme and
 * slash-separated segments, then rebuilds it with Android's Uri.Builder and appends the query
 * parameters. newClient creates a client that logs whole bodies through TagLogger and has fixed
 * 30-second timeouts. get and post are OkHttpClient extensions. Each builds its URL with buildUrl,
 * lets the caller adjust the Request.Builder, then runs the call synchronously on the calling
 * thread and returns the Response for the caller to close.
 */
package net.jalvovia

import android.net.Uri

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

// Helpers for building an HTTP client and sending GET and POST requests
class HttpClient {
    companion object {
        // Without "://" only the default scheme and the query parameters end up in the result
        fun buildUrl(url: String, vararg queryParams: Pair<String, String>): String {
            var scheme = "https"
            // The first entry becomes the authority, and the rest become path segments in order.
            val authorities = LinkedList<String>()

            if (url.contains("://")) {
                url.split("://").also {
                    // A URL with more than one "://" is returned unchanged, and its query
                    // parameters are dropped.
                    if (it.size != 2) {
                        return url
                    }
                    scheme = it[0]
                }[1].split("/").also(authorities::addAll)
            }

            return Uri.Builder().scheme(scheme)
                .apply { authorities.forEachIndexed { index, s -> if (index == 0) this.authority(s) else this.appendEncodedPath(s) } }
                .apply { queryParams.forEach { appendQueryParameter(it.first, it.second) } }
                .build().toString()
        }

        fun newClient(
            tag: String,
            block:
            ((OkHttpClient.Builder) -> Unit)? = null
        ): OkHttpClient {
            val builder = OkHttpClient.Builder()
            val interceptor = HttpLoggingInterceptor(TagLogger(tag))
            // BODY level logs headers and full request and response bodies through the TagLogger
            // for the tag.
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(interceptor)

            // The block runs after the logging interceptor is added, so any interceptors it adds
            // come after that one.
            block?.invoke(builder)

            // These two 30-second values are set after the block, so any value the block gives to
            // them is replaced.
            builder.connectTimeout(30L, TimeUnit.SECONDS)
            builder.readTimeout(30L, TimeUnit.SECONDS)
            return builder.build()
        }

        fun OkHttpClient.get(
            url: String,
            vararg queryParams: Pair<String, String>,
            block:
            ((Request.Builder) -> Unit)? = null
        ): Response {
            val builder = Request.Builder()
            // The block below runs after this and can replace the method and URL set here.
            builder.method("GET", null)
            builder.url(buildUrl(url, *queryParams))

            block?.invoke(builder)

            val request = builder.build()

            // execute() blocks until the response arrives and throws on network failure.
            return newCall(request).execute()
        }

        fun OkHttpClient.post(
            url: String,
            body: String,
            queryParams: Array<Pair<String, String>> = emptyArray(),
            block:
            ((Request.Builder) -> Unit)? = null
        ): Response {
            val bytes = body.toByteArray(Charsets.UTF_8)
            val builder = Request.Builder()
            // The body is UTF-8 bytes with no media type, so the body itself supplies no
            // Content-Type.
            builder.method("POST", bytes.toRequestBody(null, 0, bytes.size))
            builder.url(buildUrl(url, *queryParams))

            block?.invoke(builder)

            val request = builder.build()

            return newCall(request).execute()
        }
    }
}
