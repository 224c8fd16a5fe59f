/*
 * Shows a feature-promotion notification on each broadcast, cycling through four features.
 * FeatureRotation.index chooses the layout, icon, strings, destination, show id and analytics
 * value in onReceive. getContent4UnlockFeature reads the same index to pick matching body text.
 * getMsgParams packs all of this, with an Intent to LoadingUi, into a MessageInfo for
 * MessageManager. The index moves on only after showMessage reports success, so a refused message
 * is tried again with the same feature next time.
 */
package app.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.LoadingUi
import ads.MessageInfo
import ads.MessageManager
import ads.NotificationType
import feature.FeatureRotation
import app.util.DeviceUtils

class UnlockMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val msgManager = MessageManager.instance
        // Indexes 0, 1 and 2 select booster, clean and cpu. Any other value, including 3 or a
        // negative one, falls to the battery branch.
        val params = when (FeatureRotation.index) {
            0 -> {
                getMsgParams(
                    R.layout.notification_middle,
                    R.mipmap.ic_message_feature_booster, R.string.message_feature_booster_title,
                    R.string.message_feature_booster_action, "toBooster", 2051, "2", getContent4UnlockFeature()
                )
            }
            1 -> {
                getMsgParams(
                    R.layout.notification_middle,
                    R.mipmap.ic_message_feature_clean, R.string.message_feature_clean_title,
                    R.string.message_feature_clean_action, "toClean", 2052, "1", getContent4UnlockFeature()
                )
            }
            2 -> {
                getMsgParams(
                    R.layout.notification_middle,
                    R.mipmap.ic_message_feature_cpu, R.string.message_feature_cpu_title,
                    R.string.message_feature_cpu_action, "toCpu", 2053, "4", getContent4UnlockFeature()
                )
            }
            else -> {
                getMsgParams(
                    R.layout.notification_middle,
                    R.mipmap.ic_message_feature_battery, R.string.message_feature_battery_title,
                    R.string.message_feature_battery_action, "toBattery", 2054, "3", getContent4UnlockFeature()
                )
            }
        }
        // Wraps 3 back to 0, so after 0, 1, 2, 3 the cycle restarts at booster. When showMessage
        // returns false, the index stays where it is.
        if (msgManager.showMessage(NotificationType.UNLOCK_FEATURE, params, false)) {
            FeatureRotation.index = (FeatureRotation.index + 1) % 4
        }
    }

    private fun getMsgParams(
        layoutRes: Int, iconRes: Int, titleRes: Int,
        buttonRes: Int, to: String, showId: Int, analyticsParams: String, content: Pair<String?, String>
    ): MessageInfo {
        // The extras record where the launch came from, which feature to open and the analytics
        // value. For index 1 these are "toClean" and "1".
        val intent = Intent(DeviceUtils.getAppContext(), LoadingUi::class.java).also {
            it.putExtra("from", "MESSAGE_UNLOCK")
            it.putExtra("to", to)
            it.putExtra("analytics_params", analyticsParams)
        }
        // The Pair goes in reversed order: the full text (second) comes before the highlighted
        // part (first).
        return MessageInfo(
            layoutRes, iconRes, titleRes,
            content.second, content.first,
            buttonRes, showId, analyticsParams, intent
        )

    }

    // first: the highlighted part of the text (if any), second: the full text
    private fun getContent4UnlockFeature(): Pair<String?, String> {
        return when (FeatureRotation.index) {
            0 -> {
                val hotContent = DeviceUtils.getAppContext().getString(R.string.message_feature_booster_red_content)
                val content = DeviceUtils.getAppContext().getString(R.string.message_feature_booster_content, hotContent)
                Pair(hotContent, content)
            }
            1 -> {
                val hotContent = DeviceUtils.getAppContext().getString(R.string.message_feature_clean_red_content)
                val content = DeviceUtils.getAppContext().getString(R.string.message_feature_clean_content, hotContent)
                Pair(hotContent, content)
            }
            2 -> {
                val hotContent = DeviceUtils.getAppContext().getString(R.string.message_feature_cpu_red_content)
                val content = DeviceUtils.getAppContext().getString(R.string.message_feature_cpu_content, hotContent)
                Pair(hotContent, content)
            }
            else -> {
                // Battery text has no highlighted part, so the first value is null and the string
                // takes no format argument.
                Pair(null, DeviceUtils.getAppContext().getString(R.string.message_feature_battery_content))
            }
        }
    }

}
