package net.jalvovia

import android.net.Uri

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import pc.u_2
import pc.w_2
import pc.x_2
import pc.y_2

import tc.e_2

// Helpers for building an HTTP client and sending GET and POST requests
class HttpClient {
    companion object {
        // Without "://" only the default scheme and the query parameters end up in the result
        fun buildUrl(url: String, vararg queryParams: Pair<String, String>): String {
            // Scheme used when the url has no "://".
            var scheme = "https"
            val authorities = LinkedList<String>()

            // Exactly one "://" is required; with two or more, the url is returned as given and
            // queryParams are dropped.
            if (url.contains("://")) {
                url.split("://").also {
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
            ((u_2.a_2) -> Unit)? = null
        ): u_2 {
            val builder = u_2.a_2()
            val interceptor = bd.a_2(TagInterceptor(tag))
            interceptor.c = 4
            builder.c.add(interceptor)

            // The block runs after the tag interceptor is added, so it sees that interceptor
            // already in the list.
            block?.invoke(builder)

            // These two 30-second values are set after the block, so any value the block gives to
            // s or t is replaced.
            builder.s = qc.b_2.b("timeout", 30L, TimeUnit.SECONDS)
            builder.t = qc.b_2.b("timeout", 30L, TimeUnit.SECONDS)
            return u_2(builder)
        }

        fun u_2.get(
            url: String,
            vararg queryParams: Pair<String, String>,
            block:
            ((w_2.a_2) -> Unit)? = null
        ): y_2 {
            val builder = w_2.a_2()
            // GET carries no body.
            builder.d("GET", null)
            builder.e(buildUrl(url, *queryParams))

            // The block runs after the method and URL are set, so it can add to or replace them.
            block?.invoke(builder)

            val request = builder.b()

            return e_2(this, request, false).d()
        }

        /**
         * queryParams is an array rather than a vararg, so callers pass arrayOf(...) after the
         * body.
         */
        fun u_2.post(
            url: String,
            body: String,
            queryParams: Array<Pair<String, String>> = emptyArray(),
            block:
            ((w_2.a_2) -> Unit)? = null
        ): y_2 {
            // The length is the UTF-8 byte count, not the character count; for example, "é" is 2
            // bytes.
            val bytes = body.toByteArray(Charsets.UTF_8)
            qc.b_2.c(bytes.size.toLong(), 0L, bytes.size.toLong())
            val builder = w_2.a_2()
            builder.d("POST", x_2(null, bytes.size, bytes, 0))
            builder.e(buildUrl(url, *queryParams))

            block?.invoke(builder)

            val request = builder.b()

            return e_2(this, request, false).d()
        }
    }
}
