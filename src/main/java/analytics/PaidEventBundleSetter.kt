/*
 * Fills an analytics Bundle with an ad's paid value, currency, precision type, ad network and ad
 * format.
 */
package analytics

import android.os.Bundle
import com.google.android.gms.ads.AdValue

class PaidEventBundleSetter(
    private val adData: AdValue,
    private val adNetwork: String,
    private val adFormat: String
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        p1.apply {
            // valueMicros counts millionths of the currency unit, so 2500000 micros becomes 2.5.
            putDouble("value", adData.valueMicros / 1000000.0)
            putString("currency", adData.currencyCode)
            putString(
                "precisionType",adData.precisionType.toString())
            putString("adNetwork", adNetwork)
            putString("adFormat", adFormat)
        }
    }

}
