package ads

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.LoadingUi
import com.elrerel.cleaner.ui.app.MyApp
import prefs.MessagePrefs

/**
 * Posts the app's messages. Every message goes to the "message" channel; the resident toolbar
 * (four shortcuts, see [postChannelSetup]) goes to the quiet "toolbar" channel.
 */
object MessageManager {
    const val cancelAction = "com.cleaner.space.cleanapp.action.MESSAGE_CANCEL"

    // Registered by MyApp next to cancelAction; nothing in the app sends it.
    const val retryAction = "com.cleaner.space.cleanapp.action.MESSAGE_RETRY"

    const val MESSAGE_CHANNEL = "message"
    const val TOOLBAR_CHANNEL = "toolbar"

    /** Id of the resident toolbar notification (messages use 515-523 and 2051-2054). */
    const val TOOLBAR_ID = 500

    /** Request codes of the close buttons' broadcasts; each close intent takes the next one. */
    @JvmStatic
    var requestCodeCounter = 0

    @JvmStatic
    val instance: MessageManager
        get() = this

    private fun context(): Context = MyApp.getAppContext()

    fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = NotificationManagerCompat.from(context())
        manager.createNotificationChannel(
            NotificationChannel(
                MESSAGE_CHANNEL,
                context().getString(R.string.message_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
        )
        manager.createNotificationChannel(
            NotificationChannel(
                TOOLBAR_CHANNEL,
                context().getString(R.string.toolbar_channel_name),
                NotificationManager.IMPORTANCE_LOW
            )
        )
    }

    /** Notifications are on and, from Android 13, POST_NOTIFICATIONS is granted. */
    private fun canPost(): Boolean {
        val ctx = context()
        if (!NotificationManagerCompat.from(ctx).areNotificationsEnabled()) return false
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun channelExists(channelId: String): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                NotificationManagerCompat.from(context()).getNotificationChannel(channelId) != null

    private fun activityIntent(requestCode: Int, intent: Intent): PendingIntent {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context(), requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * (Re)posts the resident toolbar whose four shortcuts open LoadingUi with from
     * "app_message_clean|booster|battery|cpu". Runs on every activity start: it does nothing until
     * MyApp has created the channels, and re-posting only updates the same notification.
     */
    fun postChannelSetup() {
        if (!channelExists(TOOLBAR_CHANNEL) || !canPost()) return
        val ctx = context()
        val views = RemoteViews(ctx.packageName, R.layout.notification_toolbar)
        val shortcuts = listOf(
            Triple(R.id.toolbarClean, "app_message_clean", "toClean"),
            Triple(R.id.toolbarBooster, "app_message_booster", "toBooster"),
            Triple(R.id.toolbarBattery, "app_message_battery", "toBattery"),
            Triple(R.id.toolbarCpu, "app_message_cpu", "toCpu")
        )
        // Request codes 1-4 are only used here; message taps use their notification ids.
        shortcuts.forEachIndexed { i, (viewId, from, to) ->
            val intent = Intent(ctx, LoadingUi::class.java)
                .putExtra("from", from)
                .putExtra("to", to)
            views.setOnClickPendingIntent(viewId, activityIntent(i + 1, intent))
        }
        val notification = NotificationCompat.Builder(ctx, TOOLBAR_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setCustomContentView(views)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        NotificationManagerCompat.from(ctx).notify(TOOLBAR_ID, notification)
    }

    /**
     * Posts [info] and returns true, or returns false without posting when notifications are off
     * or the same [type] was shown less than [NotificationType.delay] minutes ago (force skips
     * that interval).
     */
    @Synchronized
    fun showMessage(type: NotificationType, info: MessageInfo, force: Boolean): Boolean {
        if (!canPost()) return false
        val ctx = context()
        val lastShownKey = "message_last_shown_" + type.name
        val now = System.currentTimeMillis()
        val lastShown = MessagePrefs.getMmkv().decodeLong(lastShownKey, 0L)
        if (!force && now - lastShown < type.delay * 60_000L) return false
        if (!channelExists(MESSAGE_CHANNEL)) createNotificationChannels()

        val views = RemoteViews(ctx.packageName, info.layoutId)
        NotificationViewsUpdater(info)(views)
        val notification = NotificationCompat.Builder(ctx, MESSAGE_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setCustomContentView(views)
            .setCustomBigContentView(views)
            .setContentIntent(activityIntent(info.notificationId, info.intent))
            .setOngoing(type.ongoing)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        NotificationManagerCompat.from(ctx).notify(info.notificationId, notification)
        MessagePrefs.getMmkv().encode(lastShownKey, now)
        return true
    }
}
