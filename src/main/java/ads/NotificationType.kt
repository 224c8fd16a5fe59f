/*
 * Lists the notification kinds, each with a layout resource, a delay (default 1) and an ongoing
 * flag (default true); only UNLOCK_FEATURE is not ongoing and has zero delay.
 */
package ads

import androidx.annotation.LayoutRes
import com.cleaner.space.cleanapp.R

enum class NotificationType(
    @LayoutRes layout: Int,
    val delay: Int = 1,
    val ongoing: Boolean = true
) {
    FEATURE_MESSAGE(R.layout.notification_middle, 30),
    UNLOCK_FEATURE(R.layout.notification_middle, 0, false),
    CHARGE_MESSAGE(R.layout.notification_big),
    PACKAGE_MESSAGE(R.layout.notification_big),
    MEDIA_MESSAGE(R.layout.notification_big),
    BATTERY_MESSAGE(R.layout.notification_big),
    STORAGE_MESSAGE(R.layout.notification_big)
}
