package app.message

import ads.MessageManager
import ads.NotificationType
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.cleaner.space.cleanapp.R

/**
 * Gets the sticky BATTERY_CHANGED broadcast on every level change. At or below
 * [LOW_LEVEL_PERCENT] while not plugged in, it posts the low-battery message (id 521);
 * MessageManager's one-minute interval for BATTERY_MESSAGE keeps it from repeating at once.
 */
class BatteryReceiver : BroadcastReceiver() {
    companion object {
        const val LOW_LEVEL_PERCENT = 20
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BATTERY_CHANGED) return
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        if (level < 0 || scale <= 0 || plugged != 0) return
        val percent = level * 100 / scale
        if (percent > LOW_LEVEL_PERCENT) return
        val info = bigMessage(
            R.mipmap.ic_message_battery, R.string.message_battery_title,
            R.string.message_battery_content,
            context.getString(R.string.message_battery_red_content, percent),
            R.string.message_battery_action, 521, "message_battery", "toBattery", "1"
        )
        MessageManager.instance.showMessage(NotificationType.BATTERY_MESSAGE, info, false)
    }
}
