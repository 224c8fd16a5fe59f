/*
 * Function that writes "2" under the "space" key of a Bundle.
 */
package app.referrer

import android.os.Bundle

object SpaceTwoAltLogger : Function1<Bundle,Unit> {
    override fun invoke(it: Bundle) {
        it.putString("space", "2")
    }
}
