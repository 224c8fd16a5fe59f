package app.ui.listeners

import android.view.View
import com.cleaner.space.cleanapp.R
import ui.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * After a 200 ms delay, GONE removes permissionLayout from layout, not just view.
 */
internal suspend fun BaseActivity.hidePermission() {
    delay(200)
    val permissionLayout = findViewById<View>(R.id.permissionLayout)
    permissionLayout.visibility = View.GONE
}

/**
 * hidePermission in the form the Java listeners launch (HomeUi and PhotoFuncUi). The continuation
 * argument is unused (Java passes null).
 */
class HidePermissionCoroutine(private val ui: BaseActivity, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ui.hidePermission()
    }
}
