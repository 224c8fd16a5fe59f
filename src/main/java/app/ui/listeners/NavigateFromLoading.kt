/*
 * Chooses where a LoadingUi goes next from the "to" extra of its launch intent. Four values open a
 * feature screen, and anything else opens HomeUi, including a missing extra or a null
 * launchIntent. On every path the launch intent's "from" extra is copied onto the new intent, the
 * activity is started, and the loading screen is finished.
 */
package app.ui.listeners

import android.content.Intent
import app.lifecycle.AppActivityTracker
import com.elrerel.cleaner.ui.BatteryFuncUi
import com.elrerel.cleaner.ui.BoostFuncUi
import com.elrerel.cleaner.ui.CPUFuncUi
import com.elrerel.cleaner.ui.CleanFuncUi
import com.elrerel.cleaner.ui.HomeUi
import com.elrerel.cleaner.ui.LoadingUi

internal class NavigateFromLoading(private val ui: LoadingUi) : () -> Unit {
    override fun invoke() {
        val type = ui.launchIntent?.getStringExtra("to")
        if (type != null) {
            // "toClean" opens CleanFuncUi, "toCpu" opens CPUFuncUi, "toBooster" opens BoostFuncUi
            // and "toBattery" opens BatteryFuncUi; an unmatched value such as "toPhoto" leaves the
            // when block without taking a branch.
            when (type) {
                "toClean" -> {
                    val intent2 = Intent(ui, CleanFuncUi::class.java)
                    intent2.putExtra("from", ui.launchIntent?.getStringExtra("from"))
                    ui.startActivity(intent2)
                    ui.finish()
                    ui.finish()
                    // Returning here keeps the HomeUi fallback below from also starting.
                    return
                }

                "toCpu" -> {
                    val intent2 = Intent(ui, CPUFuncUi::class.java)
                    intent2.putExtra("from", ui.launchIntent?.getStringExtra("from"))
                    ui.startActivity(intent2)
                    ui.finish()
                    ui.finish()
                    return
                }

                "toBooster" -> {
                    val intent2 = Intent(ui, BoostFuncUi::class.java)
                    intent2.putExtra("from", ui.launchIntent?.getStringExtra("from"))
                    ui.startActivity(intent2)
                    ui.finish()
                    ui.finish()
                    return
                }

                "toBattery" -> {
                    val intent2 = Intent(ui, BatteryFuncUi::class.java)
                    intent2.putExtra("from", ui.launchIntent?.getStringExtra("from"))
                    ui.startActivity(intent2)
                    ui.finish()
                    ui.finish()
                    return
                }
            }
        }
        val intent3 = Intent(ui, HomeUi::class.java)
        intent3.putExtra("from", ui.launchIntent?.getStringExtra("from"))
        // Tells the new HomeUi, through eventType, whether AppActivityTracker.homeAlive was set at
        // this moment.
        intent3.putExtra("eventType", if (AppActivityTracker.homeAlive) "2" else "1")
        ui.startActivity(intent3)
        ui.finish()
        ui.finish()
    }
}
