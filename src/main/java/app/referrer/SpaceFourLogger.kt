/*
 * Function that writes "4" under the "space" key of a Bundle.
 */
package app.referrer

import android.os.Bundle

object SpaceFourLogger : Function1<Bundle,Unit> {
    override fun invoke(it: Bundle) {
        it.putString("space", "4")
    }
}
