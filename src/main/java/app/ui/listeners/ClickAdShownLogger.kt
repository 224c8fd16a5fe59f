/*
 * When invoked, calls o.g with "hpe_cc_show" and a block putting the given space under "space".
 */
package app.ui.listeners

import androidx.lifecycle.o

internal class ClickAdShownLogger(private val space: String) : () -> Unit {
    override fun invoke() {
        val logger = o
        logger.g("hpe_cc_show") { putString("space", space) }
    }
}
