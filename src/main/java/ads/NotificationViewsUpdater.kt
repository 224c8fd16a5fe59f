/*
 * Fills a notification's RemoteViews from one MessageInfo, setting the icon, an optional title,
 * the highlighted content and the action label. It then attaches a broadcast to the close view
 * that carries the message id. Every call draws a new request code from the counter shared in
 * MessageManager, so one message's close intent does not replace another's.
 */
package ads

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import app.util.DeviceUtils
import com.cleaner.space.cleanapp.R
import kotlin.jvm.internal.Lambda

class NotificationViewsUpdater(private val message: MessageInfo) :
    Lambda<Unit>(1), (RemoteViews) -> Unit {
    override fun invoke(views: RemoteViews) {
        views.setImageViewResource(R.id.icon, message.iconRes)
        // A titleRes of 0 or less leaves the layout's own title text in place.
        if (message.titleRes > 0) {
            views.setTextViewText(R.id.title, DeviceUtils.getAppContext().getString(message.titleRes))
        }
        views.setTextViewText(R.id.content, message.getHighlightedText())
        views.setTextViewText(
            R.id.action,
            DeviceUtils.getAppContext().getString(message.actionLabelRes)
        )
        val appContext = DeviceUtils.getAppContext()

        // The post-increment hands out the current value and advances the shared counter for the
        // next call.
        val localRequestCode = MessageManager.requestCodeCounter++
        val close = Intent(MessageManager.cancelAction)
        close.putExtra("messageId", message.notificationId)

        // From Android 12 (S) onward a PendingIntent must declare its mutability, so it gets
        // FLAG_IMMUTABLE; older releases get FLAG_UPDATE_CURRENT.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val closeIntent = PendingIntent.getBroadcast(
            appContext,
            localRequestCode,
            close,
            flags
        )

        views.setOnClickPendingIntent(R.id.close, closeIntent)
    }
}
