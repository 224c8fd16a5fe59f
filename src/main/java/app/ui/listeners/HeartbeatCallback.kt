package app.ui.listeners

import android.os.Bundle

/**
 * "space" of the "he_sh" sent when the guide is skipped: home is shown after the back ad.
 */
object HeartbeatCallback : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("space", "ad")
    }
}
