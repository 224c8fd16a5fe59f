/*
 * When invoked, calls o.g with "ld_ad_all" and a block putting the given space under "space".
 */
package app.ui.listeners

import androidx.lifecycle.o

internal class LoadingAdShownLogger(private val space: String) : () -> Unit {
    override fun invoke() {
        val logger = o
        logger.g("ld_ad_all") { putString("space", space) }
    }
}
