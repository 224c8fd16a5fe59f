/*
 * Function that writes "3" under the "space" key of a Bundle.
 */
package app.referrer

import android.os.Bundle

object SpaceThreeLogger : Function1<Bundle,Unit> {
    override fun invoke(it: Bundle) {
        it.putString("space", "3")
    }
}
