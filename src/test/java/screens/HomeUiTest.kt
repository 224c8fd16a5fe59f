/*
 * Drives `HomeUi` under Robolectric and checks three things. The clean button label has three
 * cases: no storage access, a junk scan with access, and a clean under half an hour ago. The
 * all-files permission flow, the ad-gated function entries, the first-run guide and the back-press
 * retention popup are covered. So is the back ad shown when a function screen sends the user home.
 * Each test starts from `freshInstall`, which clears prefs, ad queues and `HomeUi`'s static popup
 * and function state, with all-files access refused unless a test grants it.
 */
package screens

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ad.AdPlace
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.BatteryFuncUi
import com.elrerel.cleaner.ui.BoostFuncUi
import com.elrerel.cleaner.ui.CPUFuncUi
import com.elrerel.cleaner.ui.CleanFuncUi
import com.elrerel.cleaner.ui.HomeUi
import com.elrerel.cleaner.ui.PhotoFuncUi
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
class HomeUiTest {
    @Before
    fun setUp() {
        Screens.freshInstall()
        Screens.allFilesAccess(false)
    }

    /**
     * Lets the main looper run 250 ms after setup so work that the screen posts has run before any
     * assertion.
     */
    private fun home(intent: Intent? = null): HomeUi {
        val ui = Robolectric.buildActivity(HomeUi::class.java, intent).setup().get()
        Screens.idle(250)
        return ui
    }

    private fun HomeUi.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun cleanButtonShowsAMadeUpSizeWithoutStorageAccess() {
        val text = home().text(R.id.homeCleanBtn)
        // Full match of 3.4 to 3.9, 4.0 to 4.9 or 5.0 to 5.7 GB with one decimal, e.g. "Clean
        // 4.2GB" passes and "Clean 5.8GB" fails.
        assertTrue(text, text.matches(Regex("Clean (3\\.[4-9]|4\\.\\d|5\\.[0-7])GB")))
    }

    @Test
    fun cleanButtonShowsTheJunkScanTotalWithStorageAccess() {
        val root = cleanphoto.Storage.mount()
        // `setLength` gives the file 50 MB without writing its bytes, enough for the scan to count
        // it.
        java.io.RandomAccessFile(java.io.File(root, "old.temp"), "rw").use { it.setLength(50L * 1024 * 1024) }
        Screens.allFilesAccess(true)
        val ui = home()
        // The scan runs in the background, so this polls until the label switches to MB before
        // reading it.
        cleanphoto.Storage.waitFor("scan total") { ui.text(R.id.homeCleanBtn).endsWith("MB") }
        val mb = Regex("Clean ([\\d.]+)MB").find(ui.text(R.id.homeCleanBtn))!!.groupValues[1].toFloat()
        // Any total from 50 up to, but not including, 75 MB passes, so the 50 MB file must be
        // counted.
        assertTrue("$mb", mb >= 50f && mb < 75f)
    }

    @Test
    fun cleanButtonShowsASmallSizeWithinHalfAnHourOfAClean() {
        // A clean one minute ago falls within the half hour that switches the label to a small
        // size.
        AppPrefs.mmkv.encode("lastCleanProcessTime", System.currentTimeMillis() - 60_000L)
        val text = home().text(R.id.homeCleanBtn)
        // Accepts 75.0 to 189.9 MB: "7[5-9]" covers 75–79, "[89]\d" covers 80–99 and "1[0-8]\d"
        // covers 100–189.
        assertTrue(text, text.matches(Regex("Clean (7[5-9]|[89]\\d|1[0-8]\\d)\\.\\dMB")))
    }

    @Test
    fun firstCleanClickAsksForAllFilesAccessThenCleansWithoutScan() {
        val ui = home()
        ui.findViewById<Button>(R.id.homeCleanBtn).performClick()
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.permissionLayout).visibility)

        ui.findViewById<Button>(R.id.permissionOkBtn).performClick()
        // Read with `nextStartedActivityForResult`, so the request code 401 can be checked with
        // the Settings action.
        val settings = shadowOf(ui).nextStartedActivityForResult
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.intent.action)
        assertEquals(401, settings.requestCode)
        Screens.idle(250)
        assertEquals(View.GONE, ui.findViewById<View>(R.id.permissionLayout).visibility)

        // Back from Settings (access still refused): the clean screen opens with the estimate.
        shadowOf(ui).receiveResult(settings.intent, 0, null)
        val clean = shadowOf(ui).nextStartedActivity
        assertEquals(CleanFuncUi::class.java.name, clean.screen())
        assertTrue(clean.getBooleanExtra("withoutScan", false))
        // The clean screen gets the same estimate the button shows, not a fresh one.
        assertEquals(ui.cleanSize, clean.getLongExtra("randomSize", 0L))
    }

    @Test
    fun laterCleanClickWithoutAccessHandsTheEstimateToTheCleanScreenAfterTheAd() {
        // With the request already made, the click skips the permission popup and goes through the
        // ad.
        AppPrefs.mmkv.putBoolean("permissionRequested", true)
        val ui = home()
        ui.findViewById<ImageView>(R.id.homeAirPlaneBgImg).performClick()
        // `closeAd` asserts an ad opened, closes it and returns the screen started after it.
        val clean = Screens.closeAd(ui)
        assertEquals(CleanFuncUi::class.java.name, clean.screen())
        assertEquals("main", clean?.getStringExtra("from"))
        assertTrue(clean!!.getBooleanExtra("withoutScan", false))
        assertEquals(ui.cleanSize, clean.getLongExtra("randomSize", 0L))
    }

    @Test
    fun functionEntriesOpenTheirScreensAfterTheAd() {
        val ui = home()
        val entries = mapOf(
            R.id.funcBoost to BoostFuncUi::class.java, R.id.funcBattery to BatteryFuncUi::class.java,
            R.id.funcCpu to CPUFuncUi::class.java, R.id.funcPhoto to PhotoFuncUi::class.java)
        // `closeAd` empties the started queue on each pass, so each entry's click is checked apart
        // from the others.
        for ((id, screen) in entries) {
            ui.findViewById<View>(id).performClick()
            val next = Screens.closeAd(ui)
            assertEquals(screen.name, next.screen())
            assertEquals("main", next?.getStringExtra("from"))
        }
        // Each entry is an included layout, so its `funcNameTv` is looked up inside `funcCpu`.
        assertEquals(ui.getString(R.string.func_cpu), ui.findViewById<View>(R.id.funcCpu).let {
            it.findViewById<TextView>(R.id.funcNameTv).text.toString() })
    }

    @Test
    fun firstRunGuideCountsUpThenCleansThroughTheAdToTheResult() {
        Screens.freshInstall(guideShown = false)
        // An ad for the guide place is loaded beforehand, so the guide's clean can show it.
        Screens.preload(AdPlace.GuidePlace)
        val ui = home()
        // The endless plane rotation would keep a shown window's frame clock busy for ever.
        ui.findViewById<View>(R.id.homeAirPlaneBgImg).clearAnimation()
        Screens.showWindow(ui)
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.guideLayout).visibility)
        // 3100 ms lets the guide's count-up end; the home button must then show the same final
        // size.
        Screens.idle(3100)
        val size = ui.text(R.id.sizeTv) + ui.text(R.id.sizeUnitTv)
        assertEquals("Clean $size", ui.text(R.id.homeCleanBtn))

        ui.findViewById<Button>(R.id.guideCleanBtn).performClick()
        // Robolectric's frame clock may run the whole scan while the ad closes.
        val result = Screens.closeAd(ui) ?: Screens.idle(2500).let { shadowOf(ui).nextStartedActivity }
        Screens.idle(500)
        // After the guide's clean the size reads "0B".
        assertEquals("0B", ui.text(R.id.sizeTv) + ui.text(R.id.sizeUnitTv))
        assertEquals(ResultUi::class.java.name, result.screen())
        assertEquals("func_guide", result.getStringExtra("fromFunc"))
        assertEquals(ui.getString(R.string.clean), result.getStringExtra("resultTitle"))
        assertEquals(View.GONE, ui.findViewById<View>(R.id.guideLayout).visibility)
    }

    @Test
    fun guideSkipHidesTheGuideAndShowsTheBackAd() {
        Screens.freshInstall(guideShown = false)
        val ui = home()
        // Waits out the count-up before pressing Skip.
        Screens.idle(3100)
        ui.findViewById<TextView>(R.id.skipTv).performClick()
        assertEquals(View.GONE, ui.findViewById<View>(R.id.guideLayout).visibility)
        // Only the ad's opening is asserted; the screen after it is not checked.
        Screens.closeAd(ui)
    }

    @Test
    fun firstBackShowsTheRetentionPopupWhoseButtonOpensThatFunction() {
        val ui = home()
        // `freshInstall` reset `retainShown`, so this back press counts as the first and shows the
        // popup.
        ui.onBackPressed()
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.backLayout).visibility)
        val content = ui.text(R.id.backContentTv)
        // `single` fails unless exactly one function's text matches the shown text.
        val item = HomeUi.funcItems.single { ui.getString(it.contentRes) == content }

        ui.findViewById<Button>(R.id.backBtn).performClick()
        val next = shadowOf(ui).nextStartedActivity
        val screens = mapOf("func_clean" to CleanFuncUi::class.java, "func_boost" to BoostFuncUi::class.java,
            "func_cpu" to CPUFuncUi::class.java, "func_battery" to BatteryFuncUi::class.java)
        assertEquals(screens.getValue(item.funcName).name, next.screen())
        // Screens opened from the popup are tagged "exit", not "main".
        assertEquals("exit", next?.getStringExtra("from"))
        Screens.idle(250)
        assertEquals(View.GONE, ui.findViewById<View>(R.id.backLayout).visibility)
    }

    @Test
    fun retentionPopupPrefersAFunctionNotUsedYetAndXClosesIt() {
        // With every other function marked used, the popup must offer the CPU one.
        HomeUi.funcItems.filter { it.funcName != "func_cpu" }.forEach { it.used = true }
        val ui = home()
        ui.onBackPressed()
        assertEquals(ui.getString(R.string.retain_cpu), ui.text(R.id.backContentTv))
        ui.findViewById<ImageView>(R.id.backCloseImg).performClick()
        assertEquals(View.GONE, ui.findViewById<View>(R.id.backLayout).visibility)
    }

    @Test
    fun returningFromAFunctionShowsTheBackAd() {
        // The controller is kept so a new intent can be delivered to the running screen.
        val controller = Robolectric.buildActivity(HomeUi::class.java).setup()
        Screens.idle(250)
        // The same extras a function screen's back arrow sends, as `FuncScreensTest` checks.
        controller.newIntent(Intent(Screens.app, HomeUi::class.java)
            .putExtra("eventType", "event_back").putExtra("fromFunc", "func_boost"))
        // With no delay, only tasks already due on the main looper run.
        Screens.idle()
        Screens.closeAd(controller.get())
    }
}
