/*
 * Measures shared storage with StatFs and, when usage reaches the threshold, builds a big
 * notification through bigMessage and passes it to MessageManager as STORAGE_MESSAGE.
 */
package app.message

import ads.MessageManager
import ads.NotificationType
import android.os.Environment
import android.os.StatFs
import app.util.DeviceUtils
import com.cleaner.space.cleanapp.R

/** Run by StorageWorker: when shared storage is [FULL_PERCENT] % used or more, suggests a clean (id 523). */
object StorageChecker {
    const val FULL_PERCENT = 70

    @JvmStatic
    fun checkStorage() {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val total = stat.totalBytes
        // A zero total would divide by zero below, so in that case nothing is posted.
        if (total <= 0L) return
        // The percent is rounded down: 64 GB total with 16 GB free gives 48 * 100 / 64 = 75, which
        // passes the check.
        val usedPercent = ((total - stat.availableBytes) * 100 / total).toInt()
        if (usedPercent < FULL_PERCENT) return
        val context = DeviceUtils.getAppContext()
        val info = bigMessage(
            R.mipmap.ic_message_storage, R.string.message_storage_title,
            R.string.message_storage_content,
            context.getString(R.string.message_storage_red_content, usedPercent),
            R.string.message_storage_action, 523, "message_storage", "toClean", "1"
        )
        MessageManager.instance.showMessage(NotificationType.STORAGE_MESSAGE, info, false)
    }
}
