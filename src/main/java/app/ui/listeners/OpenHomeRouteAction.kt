/*
 * A deferred action that asks HomeUi.launchFuncUi to open route, tagging the intent with "from" =
 * "main".
 */
package app.ui.listeners

import android.os.Bundle
import com.elrerel.cleaner.ui.HomeUi

internal class OpenHomeRouteAction(private val ui: HomeUi, private val route: String, private val extras: Bundle? = null) : () -> Unit {
    override fun invoke() {
        ui.launchFuncUi(route) {
            it.putExtra("from", "main")
            // Extras are added after "from", so a "from" key inside the bundle replaces "main".
            extras?.let { bundle -> it.putExtras(bundle) }
        }
    }
}
