package app.ui.listeners

import com.elrerel.cleaner.ui.HomeUi

internal class OpenHomeRouteAction(private val ui: HomeUi, private val route: String) : () -> Unit {
    override fun invoke() {
        // Every route opened through this action carries from = "main".
        ui.launchFuncUi(route) { putExtra("from", "main") }
    }
}
