/*
 * Writes the HTTP response's status code, as text, into a Bundle under the key "space".
 */
package analytics

import android.os.Bundle
import okhttp3.Response as HttpResponse

class AdPaidBundleSetter(private val adInfo: HttpResponse) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        p1.let {
            val charSequence = adInfo.code.toString()
            it.putString("space", charSequence)
        }
    }
}
