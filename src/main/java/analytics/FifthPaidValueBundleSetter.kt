/*
 * Fills an analytics Bundle with PaidValues.fifthValue under value and the ad's currency code
 * under currency, used as a Bundle-building lambda.
 */
package analytics

import ads.PaidValues
import android.os.Bundle
import com.google.android.gms.ads.AdValue

class FifthPaidValueBundleSetter(
    private val paidValue: PaidValues,
    private val adData: AdValue
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        p1.apply {
            putDouble(
                "value",
                paidValue.fifthValue
            )
            putString("currency", adData.currencyCode)
        }
    }
}
