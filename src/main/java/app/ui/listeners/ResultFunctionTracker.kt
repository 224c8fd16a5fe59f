/*
 * Reacts to an ad being shown on the result screen by calling o.g with a "space" value chosen from
 * the screen's funcName. The names func_clean, func_boost, func_battery, func_cpu and func_photo
 * send "fc_fn_occur" with "1" to "5" in that order. func_guide sends "gde_ld_all_sw" with "1".
 */
package app.ui.listeners

import android.os.Bundle
import androidx.lifecycle.o
import com.elrerel.cleaner.ui.ResultUi
import app.task.AdShowCallback

class ResultFunctionTracker(private val resultUi: ResultUi) : AdShowCallback() {
    override fun onAdShown() {
        // A null funcName, or any name not listed below, leads to no call.
        resultUi.funcName?.let { funcName ->
            when (funcName) {
                "func_clean" -> o.g(o.A, "fc_fn_occur", 0, { bundle: Bundle ->
                    bundle.putString("space", "1")
                }, 2)

                "func_boost" -> o.g(o.A, "fc_fn_occur", 0, { bundle: Bundle ->
                    bundle.putString("space", "2")
                }, 2)

                "func_battery" -> o.g(o.A, "fc_fn_occur", 0, { bundle: Bundle ->
                    bundle.putString("space", "3")
                }, 2)

                "func_cpu" -> o.g(o.A, "fc_fn_occur", 0, { bundle: Bundle ->
                    bundle.putString("space", "4")
                }, 2)

                "func_photo" -> o.g(o.A, "fc_fn_occur", 0, { bundle: Bundle ->
                    bundle.putString("space", "5")
                }, 2)

                "func_guide" -> o.g(o.A, "gde_ld_all_sw", 0, { bundle: Bundle ->
                    bundle.putString("space", "1")
                }, 2)
            }

        }
    }
}
