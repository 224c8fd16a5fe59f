/*
 * Sets "space" in the supplied Bundle to the string given at construction.
 */
package app.ui.listeners

import android.os.Bundle

internal class SpaceValueBundleLogger(private val space: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("space", space)
    }
}
