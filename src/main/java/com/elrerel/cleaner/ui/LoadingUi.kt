/*
 * Runs the loading screen: it shows a progress bar while ad placements load, then shows either the
 * open ad or the splash ad before moving on. onCreate stores the launch intent, reads its "from"
 * extra for the o.g and o.B calls in handleLaunchSource, and starts a clock check. onStart picks
 * one of two paths. If SplashPlace has no valid ad but OpenPlace does, it shows the open ad and
 * then calls requestAdThenNext. Otherwise adJob animates the bar, waits for the splash ad and
 * shows it. progressAnimator is shared between calls so that only one animation drives the bar at
 * a time.
 */
package com.elrerel.cleaner.ui

import app.ad.AdController
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.lifecycle.o
import ui.base.BaseActivity
import collector.PeriodicCollector
import com.cleaner.space.cleanapp.R
import app.helper.AppHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.ui.listeners.CancelAwareAnimatorListener
import app.ui.listeners.LoadingAdShownLogger
import app.ui.listeners.runIfResumedAfterDelay
import app.ui.listeners.LoadingProgressListener
import app.ui.listeners.NavigateFromLoading
import app.ad.AdPlace
import prefs.AppPrefs
import prefs.MessagePrefs
import app.referrer.runClockCheck
import app.lifecycle.AppActivityTracker
import app.util.CoroutineScopes
import app.util.DeviceUtils

class LoadingUi : BaseActivity() {

    /**
     * The progress-and-splash coroutine from onStart's second path. Each onStart cancels it, so
     * returning to the foreground restarts the flow instead of running two at once. The open-ad
     * path leaves it unassigned.
     */
    private var adJob: Job? = null

    /**
     * Holds the intent for handleLaunchSource to read. onCreate and every onNewIntent assign it
     * just before that call, so it always reflects the latest launch.
     */
    internal var launchIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading_ui)
        
        initViews()

        // The launch intent must be stored before handleLaunchSource runs, because that method
        // reads launchIntent and not the activity's intent.
        launchIntent = intent
        handleLaunchSource()

        // This block runs once, when the lifecycle first reaches RESUMED, not on every resume. The
        // o.g key depends on AppActivityTracker.homeAlive. A third call is made only on the
        // not-alive path, and only when the stored user IP is neither null nor empty.
        AppHelper.getLifecycleCoroutineScope(this).launchWhenResumed {
            o.g("strt_all")
            if (AppActivityTracker.homeAlive) {
                o.g("strt_hot")
            } else {
                o.g("strt_cd")
                if (!AppPrefs.getUserIp().isNullOrEmpty()) {
                    o.g("strt_cd_ip")
                }
            }
        }

        // This runs on CoroutineScopes.ioScope, not the activity's lifecycle scope, so cancelling
        // this screen's lifecycle coroutines does not cancel it.
        CoroutineScopes.ioScope.launch { runClockCheck() }
    }

    /**
     * A relaunch delivered to this existing activity replaces launchIntent and runs
     * handleLaunchSource again, so each message click is handled even without a new onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        launchIntent = intent
        handleLaunchSource()
    }

    /**
     * Runs on every start. It preloads placements, resets the bar, then chooses between the
     * open-ad path and the timed splash path.
     */
    override fun onStart() {
        super.onStart()
        PeriodicCollector.fetchAndActivate()
        // These placements are requested on every start. GuidePlace is added only while AppPrefs
        // reports that the guide has not been shown.
        AdController.loadAds(this, AdPlace.OkPlace, AdPlace.OkNatPlace, AdPlace.OpenPlace, AdPlace.ClickPlace, AdPlace.BackPlace)
        if (!AppPrefs.isGuideShown()) {
            AdController.loadAds(this, AdPlace.GuidePlace)
        }
        // A previous splash flow from an earlier start is cancelled before a new one is launched.
        adJob?.cancel()
        // animateProgress starts from the bar's current progress, so without this reset a restart
        // would continue from where the last run stopped.
        findViewById<ProgressBar>(R.id.loadingPro).setProgress(0)
        // If SplashPlace is not ads, but OpenPlace has ads, then jump directly.
        if (!AdController.hasValidAd(AdPlace.SplashPlace) && AdController.hasValidAd(AdPlace.OpenPlace)) {
            // On this path the bar is not animated. The open ad is shown once the screen is
            // resumed, and its completion proceeds through requestAdThenNext.
            AppHelper.getLifecycleCoroutineScope(this).launchWhenResumed {
                logAndShowAd(this@LoadingUi, AdPlace.OpenPlace) {
                    requestAdThenNext(this@LoadingUi)
                }
            }
        } else {
            // Timeline with max = 100: the bar goes from 0 to 50 during the first second, then
            // from 50 to 100 between 1 s and 11 s, which is 5 units per second. The wait below
            // lasts max(2 s, splash load time). If the load finishes at 3 s, the bar is at 60, and
            // the last step takes it to 100 in 200 ms. If the load takes longer than 11 s, the
            // 10-second animation completes first and its LoadingUiFinisher completion runs.
            adJob = AppHelper.getLifecycleCoroutineScope(this).launch {
                // Smooth progress to 50% over 1 second
                animateProgress(this@LoadingUi,
                    findViewById<ProgressBar>(R.id.loadingPro).max / 2, 1000L) {
                        // Smooth progress to 100% over 10 seconds
                        animateProgress(this@LoadingUi,
                            findViewById<ProgressBar>(R.id.loadingPro).max, 10000L,
                            LoadingUiFinisher(this@LoadingUi))
                    }
                // Wait at least 2 seconds and until the splash ad has loaded
                coroutineScope {
                    // coroutineScope returns only after both children finish, which gives the "at
                    // least 2 seconds" part of the wait.
                    launch { delay(2000L) }
                    launch {
                        // When loadAd returns null there is nothing to join, so the wait is just
                        // the 2-second delay.
                        val joinJob =
                            AdController.loadAd(AdPlace.SplashPlace, this@LoadingUi)
                        joinJob?.join()
                    }
                }
                // If adJob was cancelled during the wait, for example by a new onStart, the final
                // animation and the splash ad are skipped.
                if (isActive) {
                    // Starting this animation cancels the running 10-second one through
                    // animateProgress. Whether that earlier completion still runs depends on
                    // CancelAwareAnimatorListener.
                    animateProgress(this@LoadingUi,
                        findViewById<ProgressBar>(R.id.loadingPro).max, 200L) {
                            logAndShowAd(this@LoadingUi, AdPlace.SplashPlace, LoadingUiCloser(this@LoadingUi))
                        }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Disable back button
    }

    /**
     * Animates the bar linearly from its current value to targetProgress. Any animator already
     * stored in progressAnimator is cancelled first, and the new one is stored afterwards so that
     * the next call can cancel it. completion is attached through CancelAwareAnimatorListener.
     */
    internal fun animateProgress(ui: LoadingUi, targetProgress: Int, duration: Long, completion: () -> Unit) {
        ui.progressAnimator?.cancel()

        // Worked example: if the bar is at 50 and targetProgress is 100 with a duration of 10000,
        // values step linearly from 50 to 100 over 10 seconds. Each value goes to
        // LoadingProgressListener(ui).
        val animator = ValueAnimator.ofInt(ui.findViewById<ProgressBar>(R.id.loadingPro).progress, targetProgress)
        animator.interpolator = LinearInterpolator()
        animator.duration = duration
        animator.addUpdateListener(LoadingProgressListener(ui))
        animator.addListener(CancelAwareAnimatorListener(completion))
        animator.start()
        ui.progressAnimator = animator
    }

    /**
     * The branches differ only in their o.g keys and in the "space" value passed to click_all_me:
     * "1" for the message_feature_* branches, "5" for battery, "3" for charge, "6" for storage,
     * "7" for unlock, "4" for both media branches and "2" for package.
     */
    private fun handleLaunchSource() {
        val intent1 = launchIntent
        // A null intent or a missing "from" extra makes from null, no branch matches, and nothing
        // happens. itemId can also be null and is passed along unchanged.
        val from = intent1?.getStringExtra("from")
        val itemId = intent1?.getStringExtra("analytics_params")
        // Matching is exact and case-sensitive, so "MESSAGE_UNLOCK" must arrive in upper case
        // while the other values arrive in lower case.
        when (from) {
            "message_feature_clean" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "1")
                }
                // Only one of the two version calls is made per click. Each one passes
                // Build.VERSION.RELEASE, the device's release string.
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                // The key is built at runtime from Build.MANUFACTURER, so a different key results
                // for each device maker.
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "message_feature_cpu" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "1")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "message_feature_battery" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "1")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "message_feature_booster" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "1")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "app_message_battery", "app_message_booster", "app_message_cpu", "app_message_clean" -> {
                // Unlike the message_* branches, this group does not update the last message click
                // timestamp, so it does not affect that value in MessagePrefs.
                o.B = "true"
                o.g("click_long_me")
            }

            "message_battery" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_bat_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "5")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "message_charge" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_cha_me")
                o.g("click_all_me") {
                    putString("space", "3")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "message_storage" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_save_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "6")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "MESSAGE_UNLOCK" -> {
                // This branch makes no call keyed on Build.MANUFACTURER, and click_unlock_me is
                // called without a "space" value.
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_unlock_me")
                o.g("click_all_me") {
                    putString("space", "7")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
            }

            "message_media_add" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_pho_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "4")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "message_media_remove" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_pho_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "4")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }

            "message_package" -> {
                o.B = "true"
                MessagePrefs.setLastMessageClickTimestamp(System.currentTimeMillis())
                o.g("click_ins_me") {
                    putString("space", itemId)
                }
                o.g("click_all_me") {
                    putString("space", "2")
                }
                if (DeviceUtils.isAndroid11OrLater()) {
                    o.g("click_11_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                } else {
                    o.g("click_10_me") {
                        putString("space", Build.VERSION.RELEASE)
                    }
                }
                o.g("click_me_" + Build.MANUFACTURER, 2)
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0x0
        /**
         * Used as the completion of the open-ad path. It queues ClickPlace and BackPlace, and
         * GuidePlace while the guide is unshown, then builds a single NavigateFromLoading action.
         * If BaseActivity's isReady() is true, the action runs immediately. Otherwise it is handed
         * to runIfResumedAfterDelay inside the lifecycle scope.
         */
        internal fun requestAdThenNext(ui: LoadingUi) {
            AdController.loadAds(ui, AdPlace.ClickPlace, AdPlace.BackPlace)
            if (!AppPrefs.isGuideShown()) {
                AdController.loadAds(ui, AdPlace.GuidePlace)
            }
            val nav = NavigateFromLoading(ui)
            if (ui.isReady()) {
                nav()
            } else {
                AppHelper.getLifecycleCoroutineScope(ui).launch { ui.runIfResumedAfterDelay(nav) }
            }
        }

        /**
         * Shared by both paths. The completion passed in is requestAdThenNext for OpenPlace and
         * LoadingUiCloser for SplashPlace, and AdController.showAd receives it together with the
         * logger.
         */
        private fun logAndShowAd(loadingUi: LoadingUi, place: AdPlace, completion: () -> Unit) {
            // "2" when the home screen is alive (hot start), "1" otherwise. The same value goes to
            // both the event and LoadingAdShownLogger.
            val spaceNum = if (AppActivityTracker.homeAlive) "2" else "1"
            o.g("ld_ad_all_sw") {
                putString("space", spaceNum)
            }
            AdController.showAd(loadingUi, place, LoadingAdShownLogger(spaceNum), completion)
        }
    }

    /**
     * Written only by animateProgress and read there through the ui parameter. It stays null until
     * the first animation starts, and the safe call on cancel covers that case.
     */
    private var progressAnimator: ValueAnimator? = null
}
