/*
 * Fills the result screen's ad slot and passes event names and a space value to o.g according to
 * funcName. Clean, boost, battery, cpu and photo give "1" to "5" in that order, while the guide
 * flow uses its own event names with "2". The handle taken for OkNatPlace is kept in adHandle,
 * given a shown-callback that repeats the same mapping, and inflated into a NativeAdView.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.o
import app.ad.AdController
import app.ad.AdPlace
import app.ad.NativeAdWrapper
import ui.base.BaseActivity
import kotlinx.coroutines.delay
import app.task.AdShowCallback
import com.cleaner.space.cleanapp.R
import com.google.android.gms.ads.nativead.NativeAdView
import com.elrerel.cleaner.ui.ResultUi

/**
 * Waits 200 ms, records events for funcName, then binds a native ad into resultAdLayout only when
 * the screen is still resumed.
 */
internal suspend fun ResultUi.showNatAd()  {
    delay(200)
    o.g("any_scenes")
    // For example, funcName "func_cpu" sends "rlt_ad_all" with space "4"; a funcName outside these
    // six sends only "any_scenes".
    when (funcName) {
        "func_photo" -> {
            o.g("rlt_ad_all") { putString("space","5") }
        }
        "func_boost" -> {
            o.g("rlt_ad_all") { putString("space","2") }
        }
        "func_battery" -> {
            o.g("rlt_ad_all") { putString("space","3") }
        }
        "func_cpu" -> {
            o.g("rlt_ad_all") { putString("space","4") }
        }
        "func_clean" -> {
            o.g("rlt_ad_all") { putString("space","1") }
        }
        "func_guide" -> {
            o.g("gde_ld_all") { putString("space","2") }
        }
    }
    if (BaseActivity.isAdAvailable(this)){
        adHandle = AdController.takeAd(AdPlace.OkNatPlace,this)
        // A handle that is not a NativeAdWrapper, including null, skips binding but still reaches
        // the loadAd call below.
        if(adHandle is NativeAdWrapper){
            (adHandle as NativeAdWrapper).callback = object:AdShowCallback() {
                // Reads funcName at the moment it is called, using the same space mapping with the
                // "occur" event names.
                override fun onAdShown() {
                    when (funcName) {
                        "func_photo" -> {
                            o.g("rlt_ad_occur") { putString("space","5") }
                        }
                        "func_boost" -> {
                            o.g("rlt_ad_occur") { putString("space","2") }
                        }
                        "func_battery" -> {
                            o.g("rlt_ad_occur") { putString("space","3") }
                        }
                        "func_cpu" -> {
                            o.g("rlt_ad_occur") { putString("space","4") }
                        }
                        "func_clean" -> {
                            o.g("rlt_ad_occur") { putString("space","1") }
                        }
                        "func_guide" -> {
                            o.g("gde_ld_all_sw") { putString("space","2") }
                        }
                    }
                }
            }
            o.g("any_scenes_show") {
                putString("space",(adHandle as NativeAdWrapper).place.configKey)
            }
            val adView = LayoutInflater.from(this).inflate(R.layout.result_admob_nat_ad,null) as NativeAdView
            (adHandle as NativeAdWrapper).bindView(adView)
            // Clearing first leaves only the newly bound ad in the layout; -1, -1 in addView is
            // MATCH_PARENT for both width and height.
            findViewById<LinearLayout>(R.id.resultAdLayout).removeAllViews()
            findViewById<LinearLayout>(R.id.resultAdLayout).addView(adView,-1,-1)
        }
        // This runs whenever isAdAvailable passed, even if no native ad was bound.
        AdController.loadAd(AdPlace.OkNatPlace,this)
    }
}
