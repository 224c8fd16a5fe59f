package app.ui.listeners

import ui.base.AdUtil
import kotlinx.coroutines.delay
import com.elrerel.cleaner.ui.LoadingUi

internal suspend fun LoadingUi.overLoading(callback: () -> Unit) {
    delay(200)
    // The callback runs only if an ad is available after the wait.
    if (AdUtil.isAdAvailable(this)) {
        callback.invoke()
    }
}
