package ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/**
 * Registered in MyApp for [MessageManager.cancelAction] and [MessageManager.retryAction].
 * The close button of every message sends cancelAction with the "messageId" of its notification.
 * Nothing sends retryAction, so it is ignored.
 */
class MessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == MessageManager.cancelAction) {
            val messageId = intent.getIntExtra("messageId", -1)
            if (messageId != -1) {
                NotificationManagerCompat.from(context).cancel(messageId)
            }
        }
    }
}
