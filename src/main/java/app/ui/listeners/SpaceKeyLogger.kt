/*
 * A block that writes the given space string under the "space" key of a Bundle.
 */
package app.ui.listeners

import android.os.Bundle

internal class SpaceKeyLogger(private val space: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("space", space)
    }
}
