package app.message

import ads.MessageInfo
import android.content.Intent
import app.util.DeviceUtils
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.LoadingUi

/**
 * Builds a notification_big message whose text is [contentRes] formatted with [highlight], the
 * part shown in colour. Its tap opens LoadingUi with "from", "to" and "analytics_params".
 */
internal fun bigMessage(
    iconRes: Int, titleRes: Int, contentRes: Int, highlight: String, actionRes: Int,
    notificationId: Int, from: String, to: String, analyticsParams: String
): MessageInfo {
    val context = DeviceUtils.getAppContext()
    val intent = Intent(context, LoadingUi::class.java).also {
        it.putExtra("from", from)
        it.putExtra("to", to)
        it.putExtra("analytics_params", analyticsParams)
    }
    return MessageInfo(
        R.layout.notification_big, iconRes, titleRes,
        context.getString(contentRes, highlight), highlight,
        actionRes, notificationId, analyticsParams, intent
    )
}
