/*
 * Loads an app-open or interstitial ad depending on spec.type. It shows the ad with one content
 * callback that counts earn_shown and earn_click and passes shown, dismissed and failed events on
 * to callback. load suspends until the SDK answers. A later show uses whichever ad that load
 * stored, or reports failure if none was stored.
 */
package app.ad

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A full-screen ad: an app-open ad for "admob>>openad", an interstitial for "admob>>intad".
 */
class ShowableAdItem(spec: AdSpec, place: AdPlace) : NativeAdItem(spec, place) {
    private var appOpenAd: AppOpenAd? = null
    private var interstitialAd: InterstitialAd? = null

    /**
     * Resumes true once the ad has loaded, false when the load failed.
     */
    suspend fun load(context: Context): Boolean = suspendCancellableCoroutine { cont ->
        val request = AdRequest.Builder().build()
        // Any type other than "admob>>openad" is loaded as an interstitial.
        if (spec.type == "admob>>openad") {
            AppOpenAd.load(context, spec.adUnitId, request, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    loadTime = System.currentTimeMillis()
                    // Paid events go through onPaid with the format "open", tagged with this place
                    // and curPos.
                    ad.setOnPaidEventListener { onPaid("open", ad.responseInfo, it) }
                    // The isActive check stops a callback that arrives after the coroutine was
                    // cancelled or already resumed from resuming it again.
                    if (cont.isActive) cont.resume(true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (cont.isActive) cont.resume(false)
                }
            })
        } else {
            InterstitialAd.load(context, spec.adUnitId, request, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    loadTime = System.currentTimeMillis()
                    ad.setOnPaidEventListener { onPaid("int", ad.responseInfo, it) }
                    if (cont.isActive) cont.resume(true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (cont.isActive) cont.resume(false)
                }
            })
        }
    }

    override fun show(activity: Activity) {
        // curPos is set before showing, so paid events carry the class name of the activity the ad
        // appeared on.
        curPos = activity.javaClass.simpleName
        val contentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                addEarnCount("earn_shown")
                callback?.onAdShown()
            }

            override fun onAdClicked() {
                addEarnCount("earn_click")
            }

            override fun onAdDismissedFullScreenContent() {
                callback?.onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                callback?.onAdFailed()
            }
        }
        // An app-open ad takes precedence. The return leaves show once the SDK has the ad, so at
        // most one ad is shown per call.
        appOpenAd?.let {
            it.fullScreenContentCallback = contentCallback
            it.show(activity)
            return
        }
        interstitialAd?.let {
            it.fullScreenContentCallback = contentCallback
            it.show(activity)
            return
        }
        // This is reached when no ad was stored, for example if show is called before load or
        // after a failed load.
        callback?.onAdFailed()
    }
}
