/*
 * Drives each notification job end to end under Robolectric. Periodic workers run through
 * WorkManager's test driver on a synchronous executor, and broadcasts go through the app context.
 * Each test then checks the posted notification by id and the extras of its tap intent. setUp
 * resets the message store and both rotation indexes, then waits for MyApp's delayed start-up.
 * That start-up registers MessageReceiver, creates the channel and enqueues the feature, media and
 * storage unique works the tests trigger.
 */
package notify

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import ads.MessageManager
import ads.MessageReceiver
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.dialog.MessageFeatureNotifier
import com.elrerel.cleaner.ui.LoadingUi
import feature.FeatureRotation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import prefs.MessagePrefs
import java.io.File

/** Each message job from its trigger (worker run or broadcast) to the posted notification and its tap. */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    private lateinit var app: Application
    private lateinit var nm: NotificationManager

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        nm = app.getSystemService(NotificationManager::class.java)!!
        // The grant lets the app post notifications where the platform asks for this permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The synchronous executor runs a triggered worker inside the driver call, so results can
        // be checked right after.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // Clearing the store and both indexes makes each test start from the first message in
        // rotation with nothing stored.
        MessagePrefs.getMmkv().clear()
        MessageFeatureNotifier.messageIndex = 0
        FeatureRotation.index = 0
        awaitStartUp()
    }

    /** MyApp creates the channels and registers the receivers 1234 ms after start; wait for that. */
    private fun awaitStartUp() {
        // Up to 100 polls of 100 ms, idling the main looper each time so the delayed start-up
        // posted there can run.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(app).registeredReceivers.any { it.broadcastReceiver is MessageReceiver } &&
                unique("feature") != null && unique("media") != null && unique("storage") != null
            ) return
            Thread.sleep(100)
        }
        // The message lists process, package, receivers, channel and work states to show which
        // start-up step did not happen.
        throw AssertionError(
            "MyApp start-up did not finish: process=" + Application.getProcessName() + " pkg=" + app.packageName +
                " receivers=" + shadowOf(app).registeredReceivers.map { it.broadcastReceiver.javaClass.simpleName } +
                " channel=" + nm.getNotificationChannel(MessageManager.MESSAGE_CHANNEL) +
                " works=" + listOf("feature", "media", "storage").map { unique(it)?.state }
        )
    }

    private fun unique(name: String) =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().firstOrNull()

    private fun runPeriodic(name: String) {
        // Marking the period delay met makes the driver run the periodic work now; the idle then
        // runs what it posted to the main thread.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(unique(name)!!.id)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun posted(id: Int): Notification? = shadowOf(nm).getNotification(id)

    /** The notification is posted and its tap opens LoadingUi with these extras. */
    private fun assertTap(id: Int, from: String, to: String, analytics: String?) {
        val n = posted(id) ?: throw AssertionError("notification $id not posted")
        // savedIntent is the Intent the PendingIntent was built from, so its component and extras
        // can be read.
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(LoadingUi::class.java.name, tap.component!!.className)
        assertEquals(from, tap.getStringExtra("from"))
        assertEquals(to, tap.getStringExtra("to"))
        assertEquals(analytics, tap.getStringExtra("analytics_params"))
    }

    @Test
    fun startUpMakesChannelsAndResidentToolbar() {
        assertNotNull(nm.getNotificationChannel(MessageManager.MESSAGE_CHANNEL))
        val toolbar = posted(MessageManager.TOOLBAR_ID)!!
        // The resident toolbar must carry FLAG_ONGOING_EVENT.
        assertTrue(toolbar.flags and Notification.FLAG_ONGOING_EVENT != 0)
    }

    @Test
    fun featureWorkerPostsRotatingFeatureMessage() {
        runPeriodic("feature")
        // Rotation starts at the booster message, so the first run posts 515 and moves
        // messageIndex from 0 to 1.
        assertTap(515, "message_feature_booster", "toBooster", "2")
        assertTrue(posted(515)!!.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(1, MessageFeatureNotifier.messageIndex)
        // FEATURE_MESSAGE waits 30 minutes between two shows: no clean message yet.
        runPeriodic("feature")
        // A second run inside the interval posts nothing and leaves the index at 1.
        assertNull(posted(516))
        assertEquals(1, MessageFeatureNotifier.messageIndex)
    }

    @Test
    fun unlockPostsMessageAndCloseCancelsIt() {
        send(Intent(Intent.ACTION_USER_PRESENT))
        assertTap(2051, "MESSAGE_UNLOCK", "toBooster", "2")
        // Unlike the feature message, the unlock message is not ongoing.
        assertEquals(0, posted(2051)!!.flags and Notification.FLAG_ONGOING_EVENT)
        assertEquals(1, FeatureRotation.index)
        // Unlock messages have no interval: the next unlock shows the clean message.
        send(Intent(Intent.ACTION_USER_PRESENT))
        // FeatureRotation moved to 1 on the first unlock, so the second posts the clean message
        // under its own id 2052.
        assertTap(2052, "MESSAGE_UNLOCK", "toClean", "1")

        // The cancel broadcast names one message; only 2051 goes and 2052 stays.
        send(Intent(MessageManager.cancelAction).putExtra("messageId", 2051))
        assertNull(posted(2051))
        assertNotNull(posted(2052))
    }

    @Test
    fun chargeAndLowBatteryMessages() {
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        assertTap(520, "message_charge", "toBattery", "1")

        // Scale 100 and unplugged, so EXTRA_LEVEL reads as a percentage: 80 posts nothing and 15
        // posts the low-battery message.
        val battery = Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
        send(Intent(battery).putExtra(BatteryManager.EXTRA_LEVEL, 80))
        assertNull(posted(521))
        send(Intent(battery).putExtra(BatteryManager.EXTRA_LEVEL, 15))
        assertTap(521, "message_battery", "toBattery", "1")
    }

    @Test
    fun packageAddedAndRemovedMessages() {
        val uri = Uri.parse("package:com.example.game")
        // An add marked as replacing posts nothing; only a plain add posts 522.
        send(Intent(Intent.ACTION_PACKAGE_ADDED, uri).putExtra(Intent.EXTRA_REPLACING, true))
        assertNull(posted(522))
        send(Intent(Intent.ACTION_PACKAGE_ADDED, uri))
        assertTap(522, "message_package", "toClean", "1")
    }

    @Test
    fun storageWorkerWarnsWhenStorageIsFull() {
        val root = Environment.getExternalStorageDirectory().path
        // registerStats takes total, free and available blocks: 40 of 100 free posts nothing, 10
        // of 100 posts the storage warning.
        ShadowStatFs.registerStats(root, 100, 40, 40)
        runPeriodic("storage")
        assertNull(posted(523))
        ShadowStatFs.registerStats(root, 100, 10, 10)
        runPeriodic("storage")
        assertTap(523, "message_storage", "toClean", "1")
    }

    @Test
    fun mediaWorkerStoresBaselineThenNotifiesChange() {
        val camera = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").apply { mkdirs() }
        File(camera, "a.jpg").writeText("a")
        File(camera, "b.jpg").writeText("b")

        // The decode default -1000 cannot be a count, so reading 2 shows the first run stored its
        // baseline without posting.
        runPeriodic("media")
        assertEquals(2, MessagePrefs.getMmkv().decodeInt("device_media_count", -1000))
        assertNull(posted(519))

        // An unchanged count posts nothing.
        runPeriodic("media")
        assertNull(posted(519))

        File(camera, "c.jpg").writeText("c")
        // A third photo raises the count from 2 to 3, which posts 519 and stores 3 as the new
        // baseline.
        runPeriodic("media")
        assertTap(519, "message_media_add", "toBooster", "1")
        assertEquals(3, MessagePrefs.getMmkv().decodeInt("device_media_count", -1000))
    }
}
