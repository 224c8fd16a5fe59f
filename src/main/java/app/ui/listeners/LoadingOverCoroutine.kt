package app.ui.listeners

import app.base.AdUtil
import app.dialog.MessageFeatureNotifier
import com.elrerel.cleaner.ui.LoadingUi

internal suspend fun LoadingUi.overLoading(callback: () -> Unit) {
    MessageFeatureNotifier.delay(200)
    // The callback runs only if an ad is available after the wait.
    if (AdUtil.isAdAvailable(this)) {
        callback.invoke()
    }
}
