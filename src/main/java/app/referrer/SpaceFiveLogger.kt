/*
 * Function that writes "5" under the "space" key of a Bundle.
 */
package app.referrer

import android.os.Bundle

object SpaceFiveLogger : Function1<Bundle,Unit> {
    override fun invoke(it: Bundle) {
        it.putString("space", "5")
    }
}
