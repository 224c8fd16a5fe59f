/*
 * Drives the splash screen under Robolectric, moving the main looper forward with Screens.idle
 * after each test has been reset to a fresh install. In the first test, the screen starts from the
 * launcher intent and the progress bar fills. The full-screen ad it opens is then closed, and home
 * must be the next screen. In the second test, a notification tap carries from and to extras: the
 * click time must be stored, and the screen named by to must open once the ad closes.
 */
package screens

import android.content.Intent
import android.widget.ProgressBar
import androidx.lifecycle.o
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.BatteryFuncUi
import com.elrerel.cleaner.ui.HomeUi
import com.elrerel.cleaner.ui.LoadingUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.MessagePrefs
import screens.Screens.screen

@RunWith(RobolectricTestRunner::class)
class LoadingUiTest {
    @Before
    fun setUp() = Screens.freshInstall()

    @Test
    fun launcherFillsTheBarShowsTheSplashAdThenOpensHome() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(Screens.app, LoadingUi::class.java)
        val ui = Robolectric.buildActivity(LoadingUi::class.java, launch).setup().get()
        val bar = ui.findViewById<ProgressBar>(R.id.loadingPro)
        // The looper runs 1000 ms here and 1300 ms below, 2300 ms in all, which the test expects
        // to be enough for the bar to reach its max.
        Screens.idle(1000)

        // Back does nothing on the splash screen.
        ui.onBackPressed()
        assertFalse(ui.isFinishing)

        Screens.idle(1300)
        assertEquals(bar.max, bar.progress)
        // closeAd checks that the splash opened AdActivity and destroys it so the ad's dismiss
        // callback runs. It then returns whatever the splash started after that.
        val next = Screens.closeAd(ui)
        assertEquals(HomeUi::class.java.name, next.screen())
        assertEquals("1", next?.getStringExtra("eventType"))
        assertTrue(ui.isFinishing)
        assertEquals("false", o.B)
    }

    @Test
    fun notificationTapOpensItsScreenAndRecordsTheClick() {
        val tap = Intent(Screens.app, LoadingUi::class.java)
            .putExtra("from", "message_battery").putExtra("to", "toBattery")
        val ui = Robolectric.buildActivity(LoadingUi::class.java, tap).setup().get()
        assertEquals("true", o.B)
        // The store's default is 0, so any value above it shows the tap was recorded.
        assertTrue(MessagePrefs.getMmkv().decodeLong("last_message_click_timestamp", 0L) > 0L)

        // The same 2300 ms as the launcher test lets the splash reach its ad.
        Screens.idle(2300)
        val next = Screens.closeAd(ui)
        assertEquals(BatteryFuncUi::class.java.name, next.screen())
        assertEquals("message_battery", next?.getStringExtra("from"))
    }
}
