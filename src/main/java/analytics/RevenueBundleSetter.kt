/*
 * Fills an analytics Bundle with a caller-supplied revenue value and the ad's currency code.
 */
package analytics

import android.os.Bundle
import com.google.android.gms.ads.AdValue

class RevenueBundleSetter(private val value: Double, private val adData: AdValue) :
    (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        p1.apply {
            putDouble(
                "value",
                value
            )
            putString("currency", adData.currencyCode)
        }
    }

}
