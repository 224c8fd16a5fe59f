package app.ui.listeners

import android.view.View
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.HomeUi
import app.dialog.MessageFeatureNotifier

/**
 * After a 200 ms delay, GONE removes permissionLayout from layout, not just view.
 */
internal suspend fun HomeUi.hidePermission() {
    MessageFeatureNotifier.delay(200)
    val permissionLayout = findViewById<View>(R.id.permissionLayout)
    permissionLayout.visibility = View.GONE
}
