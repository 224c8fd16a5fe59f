package app.ui.listeners

import android.os.Bundle
import com.elrerel.cleaner.ui.LogSpaceThreeAction

/**
 * "space" of the guide's "gde_ld_all" before the GuidePlace ad (guide clean button): "3".
 */
object GuideLoadCallback : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        LogSpaceThreeAction(bundle)
    }
}
