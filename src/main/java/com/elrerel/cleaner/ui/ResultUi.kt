/*
 * Result screen shown after a cleaner function finishes. onCreate fills the title and result text
 * from intent extras, may add recommendation cards, and settles funcName from the fromFunc, fromUi
 * and from extras in that order. Coroutines started in onCreate wait for the resumed state, so
 * they read funcName after it is set: one passes per-function event names to o.logEvent and shows,
 * then reloads, the OkPlace ad; the other passes a page event after 200 ms if the page is still
 * visible. Back navigation returns to HomeUi and finishes, and a native ad is retried on resume
 * while adHandle is null.
 */
package com.elrerel.cleaner.ui

import app.ad.ShowableAdItem
import app.ad.NativeAdItem
import app.ad.AdController
import app.ad.AdPlace
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.o
import ui.base.BaseFuncActivity
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.app.MyApp
import app.helper.AppHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.listeners.ResultFuncClickListener
import app.ui.listeners.ResultFunctionTracker
import app.ui.listeners.showNatAd
import app.ui.listeners.SourceSpaceEventLogger
import app.ui.listeners.SpaceFiveEventLogger
import app.ui.listeners.SpaceValueBundleLogger
import app.ui.model.ResultItem
import prefs.AppPrefs

class ResultUi : BaseFuncActivity() {
    /**
     * Candidate recommendation cards; each funcKey matches a funcName value used in the event
     * switches below.
     */
    val recommendFuncs = arrayListOf(
        ResultItem(
            R.mipmap.recommend_clean_bg,
            R.string.recommend_title_clean, R.string.recommend_content_clean,
            R.string.recommend_action_clean, "func_clean"
        ),
        ResultItem(
            R.mipmap.recommend_boost_bg, R.string.recommend_title_boost,
            R.string.recommend_content_boost, R.string.recommend_action_boost, "func_boost"
        ),
        ResultItem(
            R.mipmap.recommend_cpu_bg, R.string.recommend_title_cpu,
            R.string.recommend_content_cpu, R.string.recommend_action_cpu, "func_cpu"
        ),
        ResultItem(
            R.mipmap.recommend_battery_bg, R.string.recommend_title_battery_saver,
            R.string.recommend_content_battery_saver, R.string.recommend_action_battery_saver, "func_battery"
        ),
        ResultItem(
            R.mipmap.recommend_photo_bg, R.string.recommend_title_photo,
            R.string.recommend_content_photo, R.string.recommend_action_photo, "func_photo"
        )
    )

    /**
     * Resolved source function; it stays null until onCreate reads the extras and may remain null
     * or empty if none of them is present.
     */
    var funcName: String? = null
    /**
     * Native ad held by this screen; while it is null, showNatAd is attempted again on the next
     * resume, and destroy is called on it in onDestroy.
     */
    var adHandle: NativeAdItem? = null

    /**
     * Shared by system back and the title back button; forwards fromFunc to HomeUi with eventType
     * event_result_back, then finishes so the result screen leaves the back stack.
     */
    fun goHomeAndFinish() {
        if (funcName == "func_guide") {
            o.logEvent("f_gde_f")
        }
        val intent = Intent(this, HomeUi::class.java)
        intent.putExtra("eventType", "event_result_back")
        intent.putExtra("fromFunc",
            getIntent()?.getStringExtra("fromFunc"))
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        goHomeAndFinish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.titleBackImg -> {
                goHomeAndFinish()
            }
            else -> super.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_ui)
        findCachedView<ImageView>(R.id.titleBackImg)!!.setOnClickListener(this)
        findCachedView<TextView>(R.id.titleTv)!!.text =
            intent?.getStringExtra("resultTitle") ?: ""
        findCachedView<TextView>(R.id.resultTv)!!.text =
            intent?.getStringExtra("resultContentTitle") ?: ""

        val appPrefs = AppPrefs
        // Recommendation cards are added only when both prefs checks pass; otherwise the list
        // layout stays empty.
        if (appPrefs.isReferrerPass() && appPrefs.getClockResult().equals("kulak")) {

            // Offer every function except the one the user came from
            val fromFunc = intent.getStringExtra("fromFunc")
            // Reads fromFunc directly rather than funcName, so a launch that only carried fromUi
            // or from still shows every card.
            for (resultItem in recommendFuncs) {
                if (resultItem.funcKey == fromFunc) {
                    continue
                }
                val eachFunc = LayoutInflater.from(this).inflate(R.layout.recommend_func_layout, null)
                eachFunc.findViewById<ImageView>(R.id.recommendRoot).setImageResource(resultItem.imageRes)
                eachFunc.findViewById<TextView>(R.id.recommendTitleTv).text = resources.getString(resultItem.titleRes)
                eachFunc.findViewById<TextView>(R.id.recommendActionTv).text = resources.getString(resultItem.actionRes)
                eachFunc.findViewById<TextView>(R.id.recommendBodyTv).text = resources.getString(resultItem.contentRes)
                eachFunc.setOnClickListener(ResultFuncClickListener(resultItem, this))
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The bottom margin is densityDpi / 20 in integer math, then +0.5 and truncated;
                // at 480 dpi that is 24 + 0.5, giving 24 px.
                layoutParams.setMargins(0, 0, 0, (MyApp.getAppContext().resources.displayMetrics.densityDpi / 20 + 0.5f).toInt())
                findCachedView<LinearLayout>(R.id.recommendFuncLayout)!!.addView(eachFunc, layoutParams)
            }
        }
        // Runs only once resumed, after onCreate has filled funcName below, so the switch sees the
        // resolved value; names outside the list add no event here but any_scenes is still passed.
        AppHelper.getLifecycleCoroutineScope(this).launchWhenResumed {
            when (funcName) {
                "func_clean" -> {
                    o.logEvent("fc_fn_all", block = SpaceValueBundleLogger("1"))
                }
                "func_photo" -> {
                    o.logEvent("fc_fn_all", block = SpaceFiveEventLogger)
                }
                "func_boost" -> {
                    o.logEvent("fc_fn_all", block = SpaceValueBundleLogger("2"))
                }
                "func_battery" -> {
                    o.logEvent("fc_fn_all", block = SpaceValueBundleLogger("3"))
                }
                "func_cpu" -> {
                    o.logEvent("fc_fn_all", block = SpaceValueBundleLogger("4"))
                }
                "func_guide" -> {
                    o.logEvent("gde_ld_all", block = SpaceValueBundleLogger("1"))
                }
            }
            o.logEvent("any_scenes")
            // The ad is shown only if takeAd returns a ShowableAdItem; a load for OkPlace is
            // requested in either case.
            val ad = AdController.takeAd(AdPlace.OkPlace, this@ResultUi)
            if (ad is ShowableAdItem) {
                o.logEvent("any_scenes_show", block = SourceSpaceEventLogger(ad))
                ad.callback = ResultFunctionTracker(this@ResultUi)
                ad.show(this@ResultUi)
            }
            AdController.loadAd(AdPlace.OkPlace, this@ResultUi)
        }

        // Fallback chain: fromFunc, then fromUi, then from; each is used only when the previous
        // one left funcName null or empty.
        var from = intent?.getStringExtra("fromFunc")
        funcName = from

        if(funcName.isNullOrEmpty()) {
            funcName = intent?.getStringExtra("fromUi")
        }

        if(funcName.isNullOrEmpty()) {
            funcName = intent?.getStringExtra("from")
        }
        // Logs the page event after a short delay, only if the page is still shown
        val clickByToolsEvent: (String) -> Unit = { name ->
            AppHelper.getLifecycleCoroutineScope(this).launchWhenResumed {
                delay(200L)
                if (this@ResultUi.isPageVisible()) {
                    o.logEvent(name)
                }
            }
        }

        // Each known funcName maps to one page event, for example func_photo gives rul_sw5; other
        // values start nothing.
        when (funcName) {
            "func_clean" -> {
                clickByToolsEvent("rul_sw1")
            }
            "func_photo" -> {
                clickByToolsEvent("rul_sw5")
            }
            "func_boost" -> {
                clickByToolsEvent("rul_sw2")
            }
            "func_battery" -> {
                clickByToolsEvent("rul_sw3")
            }
            "func_cpu" -> {
                clickByToolsEvent("rul_sw4")
            }
            "func_guide" -> {
                clickByToolsEvent("f_gde_e")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adHandle?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Retried on every resume until adHandle is set, because onResume runs each time the
        // screen returns to the foreground.
        if (adHandle == null) {
            AppHelper.getLifecycleCoroutineScope(this).launch { showNatAd() }
        }
    }
}
