/*
 * Sends one stored body again as a synchronous UTF-8 POST through an HttpClient-built OkHttp
 * client. It adds charging state, language and screen size as query parameters and the log id as a
 * header. Any HTTP response is returned whatever its status, and an exception yields null. Because
 * execute blocks, invoke must run off the main thread, and the caller must close a returned
 * response.
 */
package analytics

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.o
import app.util.DeviceUtils as AppUtils
import net.jalvovia.HttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.util.Locale

class ResendTbaRequest(private val body: String, private val logId: String) :
    () -> Response? {
    override fun invoke(): Response? {
        var task: Response? = null
        o.A.h("opa_a", 2)
        try {
            val client = HttpClient.newClient("TbaRequest")
            // Reads the sticky battery broadcast without a receiver. Only an EXTRA_PLUGGED of 0
            // gives false, so a missing intent or the -1 default both give true.
            val pluggedIn =
                !(AppUtils.getAppContext()
                    .registerReceiver(
                        null,
                        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                    )?.getIntExtra(
                    BatteryManager.EXTRA_PLUGGED,
                    -1
                ) == 0)
            val language = Locale.getDefault().language
            val displayMetrics = AppUtils.getAppContext().resources.displayMetrics
            val bytes = body.toByteArray(Charsets.UTF_8)
            // Width and height are joined with no separator, so 1080 and 2400 become 10802400.
            val request: Request =
                Request.Builder().method("POST", bytes.toRequestBody(null, 0, bytes.size)).url(
                    HttpClient.buildUrl(
                        "https://burp.collector.example/wiggly/titmice/methyl/wham",
                        Pair("glimpse", pluggedIn.toString()),
                        Pair("gorgeous", language),
                        Pair(
                            "suicide",
                            "" + displayMetrics.widthPixels + displayMetrics.heightPixels
                        )
                    )
                )
                    .addHeader("deltoid", logId)
                    .build()
            val response = client.newCall(request).execute()
            task = response
            // A non-200 response is still returned, and its code is also passed as text to o.A.h.
            if (response.code != 200) {
                o.A.h("opa_c", 2) {
                    putString("space",  response.code.toString())
                }
            }
        } catch (e: Exception) {
            // Any failure here, including a network call made on the main thread, is caught, and
            // its message goes to the same call.
            e.printStackTrace()
            o.A.h("opa_c", 2) {
                putString("space", "${e.message}")
            }
            task = null
        }
        return task
    }
}
