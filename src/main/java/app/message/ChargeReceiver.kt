/*
 * Turns each ACTION_POWER_CONNECTED broadcast into a big notification built by bigMessage and
 * hands it to MessageManager under CHARGE_MESSAGE; tapping it opens LoadingUi with from
 * "message_charge" and to "toBattery".
 */
package app.message

import ads.MessageManager
import ads.NotificationType
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cleaner.space.cleanapp.R

/** On power connected, suggests the battery screen (id 520). */
class ChargeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is dropped, so nothing is posted for other broadcasts.
        if (intent.action != Intent.ACTION_POWER_CONNECTED) return
        val info = bigMessage(
            R.mipmap.ic_message_charge, R.string.message_charge_title,
            R.string.message_charge_content, context.getString(R.string.message_charge_red_content),
            R.string.message_charge_action, 520, "message_charge", "toBattery", "1"
        )
        MessageManager.instance.showMessage(NotificationType.CHARGE_MESSAGE, info, false)
    }
}
