package app.ui.listeners

import androidx.lifecycle.o
import com.elrerel.cleaner.ui.LogSpaceThreeAction

/**
 * Logs that the guide clean button's GuidePlace ad was shown.
 */
object GuideShownCallback : () -> Unit {
    override fun invoke() {
        o.logEvent("gde_ld_all_sw", block = LogSpaceThreeAction)
    }
}
