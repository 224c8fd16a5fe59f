package app.message

import ads.MessageManager
import ads.NotificationType
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cleaner.space.cleanapp.R

/**
 * An app installed, updated ("1") or removed ("2") gets a message pointing at the junk cleaner
 * (id 522). The removal and re-adding that make up an update are skipped (EXTRA_REPLACING);
 * PACKAGE_REPLACED stands for the update. This app's own package is ignored.
 */
class PackageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val packageName = intent.data?.schemeSpecificPart ?: return
        if (packageName == context.packageName) return
        val action = intent.action
        if (action != Intent.ACTION_PACKAGE_REPLACED && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
        val info = when (action) {
            Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED -> bigMessage(
                R.mipmap.ic_message_package, R.string.message_package_add_title,
                R.string.message_package_add_content, packageName,
                R.string.message_package_action, 522, "message_package", "toClean", "1"
            )
            Intent.ACTION_PACKAGE_REMOVED -> bigMessage(
                R.mipmap.ic_message_package, R.string.message_package_remove_title,
                R.string.message_package_remove_content, packageName,
                R.string.message_package_action, 522, "message_package", "toClean", "2"
            )
            else -> return
        }
        MessageManager.instance.showMessage(NotificationType.PACKAGE_MESSAGE, info, false)
    }
}
