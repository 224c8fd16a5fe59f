/*
 * Opens the result screen with title, content-title and fromFunc extras, then checks what it shows
 * and where it leads. Back and the title's back icon must both start home and finish the screen.
 * The recommendation cards depend on two stored values, referrer_is_pass and clock_result. The
 * card tests therefore wait for the install-referrer check to store its own answer before
 * overwriting these values, and only the combination of passed and kulak fills the cards.
 */
package screens

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ad.AdPlace
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.CPUFuncUi
import com.elrerel.cleaner.ui.HomeUi
import com.elrerel.cleaner.ui.ResultUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import screens.Screens.screen

@RunWith(RobolectricTestRunner::class)
class ResultUiTest {
    @Before
    fun setUp() = Screens.freshInstall()

    /**
     * Each call builds a new activity that reads the prefs as they stand at that moment, which
     * lets one test try several stored combinations in turn.
     */
    private fun open(fromFunc: String) = Robolectric.buildActivity(
        ResultUi::class.java,
        Intent(Screens.app, ResultUi::class.java)
            .putExtra("resultTitle", "Phone Boost")
            .putExtra("resultContentTitle", "Phone boosted")
            .putExtra("fromFunc", fromFunc)
    ).setup().get()

    private fun cards(ui: ResultUi) = ui.findViewById<LinearLayout>(R.id.recommendFuncLayout)

    @Test
    fun showsTitlesAndBothAdsAndBackGoesHome() {
        // Both places hold a loaded ad before the screen opens, so the interstitial and the native
        // slot have something to show.
        Screens.preload(AdPlace.OkPlace, AdPlace.OkNatPlace)
        val ui = open("func_boost")
        assertEquals("Phone Boost", ui.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("Phone boosted", ui.findViewById<TextView>(R.id.resultTv).text.toString())

        // The OkPlace interstitial opens at once; the native ad fills its slot 200 ms later.
        Screens.closeAd(ui)
        // 300 ms covers the native ad's 200 ms delay with room to spare.
        Screens.idle(300)
        assertEquals(1, ui.findViewById<LinearLayout>(R.id.resultAdLayout).childCount)

        ui.onBackPressed()
        val home = shadowOf(ui).nextStartedActivity
        assertEquals(HomeUi::class.java.name, home.screen())
        assertEquals("event_result_back", home.getStringExtra("eventType"))
        assertEquals("func_boost", home.getStringExtra("fromFunc"))
        assertTrue(ui.isFinishing)
    }

    @Test
    fun titleBackGoesHome() {
        val ui = open("func_cpu")
        ui.findViewById<ImageView>(R.id.titleBackImg).performClick()
        assertEquals(HomeUi::class.java.name, shadowOf(ui).nextStartedActivity.screen())
        assertTrue(ui.isFinishing)
    }

    @Test
    fun cardsShowOnlyWhenReferrerPassedAndClockSaysKulak() {
        // Waiting first stops the referrer answer from landing after the writes below and
        // replacing them.
        Screens.awaitReferrerCheck()
        AppPrefs.mmkv.encode("clock_result", "blocked")
        // Whatever the referrer check stored, a blocked clock gives no cards.
        assertEquals(0, cards(open("func_boost")).childCount)

        // The referrer has passed but the clock is still blocked: no cards.
        AppPrefs.mmkv.putBoolean("referrer_is_pass", true)
        AppPrefs.mmkv.encode("clock_result", "blocked")
        assertEquals(0, cards(open("func_boost")).childCount)

        // The clock says kulak but the referrer failed: still no cards.
        AppPrefs.mmkv.putBoolean("referrer_is_pass", false)
        AppPrefs.mmkv.encode("clock_result", "kulak")
        assertEquals(0, cards(open("func_boost")).childCount)
    }

    @Test
    fun cardsRecommendEveryOtherFunctionAndATapOpensIt() {
        Screens.awaitReferrerCheck()
        AppPrefs.mmkv.putBoolean("referrer_is_pass", true)
        AppPrefs.mmkv.encode("clock_result", "kulak")
        val ui = open("func_boost")
        val layout = cards(ui)
        // The screen was opened from func_boost, so four cards appear, one for each other
        // function.
        assertEquals(4, layout.childCount)
        val titles = (0 until 4).map { layout.getChildAt(it).findViewById<TextView>(R.id.recommendTitleTv).text.toString() }
        assertEquals(listOf("Junk Clean", "CPU Cooler", "Battery Saver", "Photo Clean"), titles)

        // Child 1 is CPU Cooler, so the tap starts CPUFuncUi with from set to result.
        layout.getChildAt(1).performClick()
        val next = shadowOf(ui).nextStartedActivity
        assertEquals(CPUFuncUi::class.java.name, next.screen())
        assertEquals("result", next.getStringExtra("from"))
        assertTrue(ui.isFinishing)
    }
}
