/*
 * Robolectric tests that drive ads through AdController: a place's ad is loaded into its queue,
 * shown from a host activity, counted as shown or clicked in the earn store, refused at the daily
 * cap, reset on a new day, dropped when too old, and summed for the daily revenue event. Each test
 * first calls startedToday so the earn counters start at zero for the current day. The tests idle
 * the main looper after loading so the load's posted work runs before the queue is read. A shown
 * ad opens the ad library's AdActivity, whose views the tests click directly.
 */
package adtests

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ad.AdController
import app.ad.AdPlace
import app.ad.NativeAdWrapper
import app.helper.AppHelper
import app.task.AdShowCallback
import com.cleaner.space.cleanapp.R
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import prefs.AppPrefs
import prefs.EarnPrefs
import ui.base.BaseActivity
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A concrete BaseActivity that Robolectric can build as the host; creating one also runs
     * BaseActivity's start-up work, which the cap test relies on for the new-day reset.
     */
    class HostUi : BaseActivity()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use fetches the store from EarnPrefs rather than one captured when the
     * test instance is made.
     */
    private val earn get() = EarnPrefs.getMmkv()

    /**
     * Runs every task queued so far on Robolectric's paused main looper; loads and view
     * impressions only complete once it runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Stamps the earn day as now and zeroes both counters, so the 30-a-day cap is far off and the
     * counts asserted later start from 0.
     */
    private fun startedToday() {
        earn.putLong("earn_time", System.currentTimeMillis())
        earn.putInt("earn_shown", 0)
        earn.putInt("earn_click", 0)
    }

    @Test
    fun loadShowClickDismissThroughAdController() {
        startedToday()
        AdController.loadAd(AdPlace.SplashPlace, app)
        idle()
        // Remote Config has no value here, so the built-in config's splash id was loaded.
        assertEquals("ca-app-pub-8201665078283740/3552444614",
            AdController.getAdQueue(AdPlace.SplashPlace).single().spec.adUnitId)

        val host = Robolectric.buildActivity(HostUi::class.java).setup().get()
        var shown = 0
        var dismissed = 0
        // showAd returns true when a queued ad was handed to the host; the two lambdas count the
        // shown and dismissed callbacks.
        assertTrue(AdController.showAd(host, AdPlace.SplashPlace, { shown++ }, { dismissed++ }))
        // Robolectric records started activities instead of launching them, so the sequence pops
        // them until the ad's own activity turns up; first throws if none was started.
        val intent = generateSequence { shadowOf(host).nextStartedActivity }
            .first { it.component?.className == AdActivity::class.java.name }
        // Building AdActivity from that intent is what displays the ad, which is why shown and
        // earn_shown reach 1 only after this setup.
        val adScreen = Robolectric.buildActivity(AdActivity::class.java, intent).setup()
        assertEquals(1, shown)
        assertEquals(1, earn.getInt("earn_shown", 0))

        // The ad screen's content view is a LinearLayout whose first child is the clickable ad
        // text and whose second is the close button.
        val root = adScreen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        (root.getChildAt(0) as TextView).performClick()
        assertEquals(1, earn.getInt("earn_click", 0))
        assertEquals(0, dismissed)
        (root.getChildAt(1) as Button).performClick()
        assertTrue(adScreen.get().isFinishing)
        // The dismissed callback is checked only after the ad screen goes through pause, stop and
        // destroy.
        adScreen.pause().stop().destroy()
        assertEquals(1, dismissed)
    }

    @Test
    fun nativeAdIsBoundAndCountsItsImpression() {
        startedToday()
        AdController.loadAd(AdPlace.OkNatPlace, app)
        idle()
        val host = Robolectric.buildActivity(HostUi::class.java).setup().get()
        // takeAd hands the loaded native ad to the host; the cast relies on this place producing a
        // NativeAdWrapper.
        val ad = AdController.takeAd(AdPlace.OkNatPlace, host) as NativeAdWrapper
        var shown = 0
        // The callback is set before bindView so the impression recorded after binding reaches it.
        ad.callback = object : AdShowCallback() {
            override fun onAdShown() {
                shown++
            }
        }
        val adView = host.layoutInflater.inflate(R.layout.result_admob_nat_ad, null) as NativeAdView
        ad.bindView(adView)
        host.setContentView(adView)
        // Attaching the bound view and idling lets the impression happen: one shown callback and
        // one earn_shown are expected.
        idle()
        assertEquals("Ad", adView.findViewById<TextView>(R.id.natAdHeadline).text.toString())
        assertEquals(1, shown)
        assertEquals(1, earn.getInt("earn_shown", 0))
    }

    @Test
    fun capsRefuseAtTheLimitAndResetOnANewDay() {
        startedToday()
        // The built-in config caps shows at 30 a day.
        earn.putInt("earn_shown", 30)
        val host = Robolectric.buildActivity(HostUi::class.java).setup().get()
        // At the cap, loadAd returns null instead of starting a load.
        assertNull(AdController.loadAd(AdPlace.OkPlace, app))
        var dismissed = false
        // showAd refuses with false but still calls the dismissed callback, so code that continues
        // from dismissal runs even when nothing is shown.
        assertFalse(AdController.showAd(host, AdPlace.OkPlace, null) { dismissed = true })
        assertTrue(dismissed)

        // Moving the day stamp back 86,400,000 ms (24 hours) makes it yesterday; creating a fresh
        // host then resets earn_shown to 0, and loads are allowed again.
        earn.putLong("earn_time", System.currentTimeMillis() - 86_400_000L)
        Robolectric.buildActivity(HostUi::class.java).setup()
        assertEquals(0, earn.getInt("earn_shown", -1))
        assertNotNull(AdController.loadAd(AdPlace.OkPlace, app))
    }

    @Test
    fun expiredAdsAreDropped() {
        startedToday()
        AdController.loadAd(AdPlace.ClickPlace, app)
        idle()
        assertTrue(AdController.hasValidAd(AdPlace.ClickPlace))
        // The built-in click id keeps an ad for 50 minutes.
        AdController.getAdQueue(AdPlace.ClickPlace).single().loadTime -= 50 * 60_000L
        assertFalse(AdController.hasValidAd(AdPlace.ClickPlace))
        assertTrue(AdController.getAdQueue(AdPlace.ClickPlace).isEmpty())
    }

    @Test
    fun paidValueCrossesTheLtvThresholdOnceADay() {
        Locale.setDefault(Locale.US)
        // 60 USD per paid event; the built-in US thresholds are 100 USD a day.
        val paid = AdValue(3, "USD", 60_000_000L)
        fun top50Events() = ShadowLog.getLogsForTag("FirebaseAnalytics")
            .count { it.msg.startsWith("logEvent AdLTV_OneDay_Top50Percent ") }
        // Running totals are 60, 120 and 180: the event is logged when the second call crosses 100
        // and is not logged again at 180.
        repeat(3) { AppHelper.logAdRevenue(paid, "int", "admob") }
        assertEquals(1, top50Events())

        // A new day index starts the daily value again from 0.
        AppPrefs.mmkv.encode("uac_daily_update_date", -1)
        repeat(2) { AppHelper.logAdRevenue(paid, "int", "admob") }
        assertEquals(2, top50Events())
    }
}
