package app.ui.listeners

import androidx.lifecycle.o
import com.elrerel.cleaner.ui.LogSpaceFourAction

/**
 * Logs that the guide skip's BackPlace ad was shown.
 */
object BackPlaceCallback : () -> Unit {
    override fun invoke() {
        o.logEvent("gde_ld_all_sw", block = LogSpaceFourAction)
    }
}
