/*
 * Sends one body for the first time as a synchronous UTF-8 POST built by HttpClient. The query
 * carries charging state, default language and screen size, and the deltoid header carries the log
 * id. invoke returns the response for any status and null on an exception. It blocks, so it must
 * run off the main thread, and the caller owns and must close the response.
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

class SendTbaRequest(private val body: String, private val logId: String) : () -> Response? {
    override fun invoke(): Response? {
        var task: Response? = null
        o.A.h("opa_a", 2)
        try {
            val client = HttpClient.newClient("TbaRequest")
            // Treats only an explicit unplugged value of 0 as false. A null battery intent or the
            // -1 default both count as plugged in.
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

            // The body has no media type. The screen parameter concatenates width and height
            // directly, so 720 and 1600 become 7201600.
            val request = Request.Builder().method("POST", bytes.toRequestBody(null, 0, bytes.size))
                .url(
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
            // A response with any code other than 200 is still returned; its code also goes to
            // o.A.h as text.
            if (response.code != 200) {
                o.A.h("opa_c", 2) {
                    putString("space",  response.code.toString())
                }
            }
        } catch (e: Exception) {
            // Network errors, including a call on the main thread, end here, and their message is
            // passed to o.A.h.
            e.printStackTrace()
            o.A.h("opa_c", 2) {
                putString("space", "${e.message}")
            }
            task = null
        }
        return task
    }
}
