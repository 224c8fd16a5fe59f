/*
 * Holds the native ad that NativeLoadCallback stores and binds it into a NativeAdView. A native ad
 * has no full-screen form, so a call to show only reports failure to the callback.
 */
package app.ad

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cleaner.space.cleanapp.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * A native ad ("admob>>natad"), bound into a R.layout.result_admob_nat_ad view instead of being
 * shown.
 */
class NativeAdWrapper(spec: AdSpec, place: AdPlace) : NativeAdItem(spec, place) {
    var nativeAd: NativeAd? = null

    fun bindView(adView: NativeAdView) {
        // Binding before a native ad has loaded does nothing.
        val ad = nativeAd ?: return
        // The class name of the view's context becomes curPos, which onPaid sends with each paid
        // event.
        curPos = adView.context.javaClass.simpleName
        adView.setHeadlineView(adView.findViewById<TextView>(R.id.natAdHeadline)?.apply { text = ad.headline })
        adView.setBodyView(adView.findViewById<TextView>(R.id.natAdBody)?.apply {
            text = ad.body
            // An empty body is hidden so it takes no space in the layout.
            visibility = if (ad.body.isNullOrEmpty()) View.GONE else View.VISIBLE
        })
        adView.setCallToActionView(adView.findViewById<Button>(R.id.natAdAction)?.apply { text = ad.callToAction })
        // The ad is attached last, after the headline, body and action views are registered with
        // the NativeAdView.
        adView.setNativeAd(ad)
    }

    // A native ad has no full-screen form.
    override fun show(activity: Activity) {
        callback?.onAdFailed()
    }

    override fun destroy() {
        nativeAd?.destroy()
    }
}
