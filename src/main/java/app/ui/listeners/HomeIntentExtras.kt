/*
 * Adds three extras to a given Intent: the HomeUi's cleanSize as "randomSize", "withoutScan" set
 * to true, and "from" set to "main".
 */
package app.ui.listeners

import android.content.Intent
import com.elrerel.cleaner.ui.HomeUi

internal class HomeIntentExtras(private val ui: HomeUi) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("randomSize", ui.cleanSize)
        intent.putExtra("withoutScan", true)
        intent.putExtra("from", "main")
    }
}
