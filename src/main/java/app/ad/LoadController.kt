/*
 * Loads one ad for a placement based on the spec's type string, and returns the ready item or null
 * when the type is unknown or loading fails. Open and interstitial types use ShowableAdItem's own
 * suspending load. Native ads are requested here through an AdLoader whose callbacks resume the
 * waiting coroutine.
 */
package app.ad

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import kotlinx.coroutines.suspendCancellableCoroutine

object LoadController {
    suspend fun loadAd(context: Context, place: AdPlace, adSpec: AdSpec): NativeAdItem? {
        return when (adSpec.type) {
            "admob>>openad", "admob>>intad" -> {
                val loader = ShowableAdItem(adSpec, place)
                val loaded = loader.load(context)
                // A false result from load drops the item, so callers only receive items whose
                // load succeeded.
                if (loaded) loader else null
            }
            "admob>>natad" -> {
                val loader = NativeAdWrapper(adSpec, place)
                // Builds a native ad loader and requests one ad; the callbacks resume the continuation
                val ok = suspendCancellableCoroutine<Boolean> { continuation ->
                    val adLoader = AdLoader.Builder(context, adSpec.adUnitId)
                        .forNativeAd(NativeLoadCallback(loader, continuation))
                        .withAdListener(NativeAdListener(loader, continuation))
                        .build()
                    adLoader.loadAd(AdRequest.Builder().build())
                }
                if (ok) loader else null
            }
            else -> null
        }
    }
}
