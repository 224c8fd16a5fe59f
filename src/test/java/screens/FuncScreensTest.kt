/*
 * Checks the three timed function screens, Boost, CPU and Battery, by running the same steps on
 * each row of `funcs`. A screen must show its own title, start nothing in its first 2000 ms, and
 * by 4600 ms open the result screen with its title, success text and function key, then finish
 * itself. Its title back arrow must open home tagged `event_back` with the same key.
 * `Screens.freshInstall` runs before each test, so stored flags from an earlier test cannot change
 * the flow.
 */
package screens

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.BatteryFuncUi
import com.elrerel.cleaner.ui.BoostFuncUi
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
import screens.Screens.screen

/** Phone Boost, CPU Cooler and Battery Saver: a timed animation, then the result screen. */
@RunWith(RobolectricTestRunner::class)
class FuncScreensTest {
    /**
     * One row per screen: the class to launch, its title and result string ids, and the key
     * expected in the `fromFunc` extra.
     */
    private class Func(val cls: Class<out Activity>, val title: Int, val result: Int, val key: String)

    private val funcs = listOf(
        Func(BoostFuncUi::class.java, R.string.func_boost, R.string.result_ok_boost, "func_boost"),
        Func(CPUFuncUi::class.java, R.string.func_cpu, R.string.result_ok_cpu, "func_cpu"),
        Func(BatteryFuncUi::class.java, R.string.func_battery, R.string.result_ok_battery, "func_battery"),
    )

    @Before
    fun setUp() = Screens.freshInstall()

    @Test
    fun animationPlaysThenResultOpensWithTheScreensTitles() {
        for (f in funcs) {
            val ui = Robolectric.buildActivity(f.cls).setup().get()
            assertEquals(ui.getString(f.title), ui.findViewById<TextView>(R.id.titleTv).text.toString())
            // Nothing may have started after 2000 ms, but the result must have started after 4600
            // ms in total, so the test pins the switch to that window without fixing its exact
            // time.
            Screens.idle(2000)
            // `nextStartedActivity` removes the intent it returns, so null here means nothing was
            // started at all.
            assertEquals(null, shadowOf(ui).nextStartedActivity)

            Screens.idle(2600)
            val result = shadowOf(ui).nextStartedActivity
            assertEquals(ResultUi::class.java.name, result.screen())
            assertEquals(ui.getString(f.title), result.getStringExtra("resultTitle"))
            assertEquals(ui.getString(f.result), result.getStringExtra("resultContentTitle"))
            assertEquals(f.key, result.getStringExtra("fromFunc"))
            assertTrue(ui.isFinishing)
        }
    }

    @Test
    fun titleBackReturnsHomeTaggedWithTheFunction() {
        for (f in funcs) {
            val ui = Robolectric.buildActivity(f.cls).setup().get()
            ui.findViewById<ImageView>(R.id.titleBackImg).performClick()
            val home = shadowOf(ui).nextStartedActivity
            assertEquals(HomeUi::class.java.name, home.screen())
            assertEquals("event_back", home.getStringExtra("eventType"))
            assertEquals(f.key, home.getStringExtra("fromFunc"))
            assertTrue(ui.isFinishing)
        }
    }
}
