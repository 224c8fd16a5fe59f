package app.ad

import analytics.Analytics
import android.app.Activity
import app.helper.AppHelper
import app.task.AdShowCallback
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import prefs.EarnPrefs

/**
 * A loaded ad of one place, loaded from spec. callback hears whether it was shown, dismissed or
 * failed to show.
 */
abstract class NativeAdItem(val spec: AdSpec, val place: AdPlace) {
    var loadTime = 0L
    var callback: AdShowCallback? = null

    // The screen the ad was last shown on, sent with its paid events.
    var curPos = ""

    abstract fun show(activity: Activity)

    open fun destroy() {}

    // A paid event goes to the collector and to the revenue tracking.
    internal fun onPaid(format: String, responseInfo: ResponseInfo?, value: AdValue) {
        val realId = responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: ""
        Analytics.instance.sendAdPaidEvent(spec.adUnitId, place.configKey, format, curPos, realId, value)
        AppHelper.logAdRevenue(value, format, "admob")
    }
}

/**
 * Adds one to a daily earn counter, "earn_shown" or "earn_click", which the caps in AdController
 * read.
 */
internal fun addEarnCount(key: String) {
    val store = EarnPrefs.getMmkv()
    store.putInt(key, store.getInt(key, 0) + 1)
}
