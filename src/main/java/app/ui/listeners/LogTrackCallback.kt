package app.ui.listeners

import android.os.Bundle
import com.elrerel.cleaner.ui.LogSpaceFourAction

/**
 * "space" of the guide's "gde_ld_all" before the BackPlace ad (guide skip): "4".
 */
object LogTrackCallback : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        LogSpaceFourAction(bundle)
    }
}
