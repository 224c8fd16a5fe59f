/*
 * When invoked, puts the fixed string "5" into the bundle under "space".
 */
package app.ui.listeners

import android.os.Bundle

object SpaceFiveEventLogger : (Bundle) -> Unit {
    override fun invoke(logEvent: Bundle) {
        logEvent.putString("space", "5")
    }
}
