/*
 * Function that writes "1" under the "space" key of a Bundle.
 */
package app.referrer

import android.os.Bundle

object SpaceOneAltLogger : Function1<Bundle,Unit> {
    override fun invoke(it: Bundle) {
        it.putString("space", "1")
    }
}
