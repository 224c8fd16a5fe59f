/*
 * Puts the stored space string into the passed Bundle under the "space" key.
 */
package app.ui.listeners

import android.os.Bundle

internal class SpaceLabelLogger(private val space: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("space", space)
    }
}
