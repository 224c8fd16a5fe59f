/*
 * Suspends for 200 ms, then runs callback only if BaseActivity.isAdAvailable accepts this
 * LoadingUi; otherwise the callback is dropped.
 */
package app.ui.listeners

import ui.base.BaseActivity
import kotlinx.coroutines.delay
import com.elrerel.cleaner.ui.LoadingUi

internal suspend fun LoadingUi.runIfResumedAfterDelay(callback: () -> Unit) {
    delay(200)
    if (BaseActivity.isAdAvailable(this)) {
        callback.invoke()
    }
}
