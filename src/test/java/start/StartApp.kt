package start

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import cleanphoto.Storage
import com.elrerel.cleaner.ui.HomeUi
import com.elrerel.cleaner.ui.LoadingUi
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import standin.ClockServer
import standin.CollectorServer
import standin.MyIpServer
import java.io.File
import java.time.Duration

/**
 * The app's start command (see README): Robolectric creates MyApp and starts LoadingUi from the launcher
 * intent with the stand-in servers of stubs/standin up, the splash runs through to HomeUi,
 * and every screen reached is saved as a PNG under
 * target/screens/ with its visible texts printed; then the message works and the posted notifications are
 * printed. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {

    companion object {
        private val servers = listOf(CollectorServer(), MyIpServer(), ClockServer())

        // Up before Robolectric creates MyApp, whose start-up looks up the IP and checks the clock.
        @BeforeClass
        @JvmStatic
        fun startServers() = servers.forEach { it.start() }

        @AfterClass
        @JvmStatic
        fun stopServers() = servers.forEach { it.stop() }
    }

    @Test
    fun start() {
        Storage.mount() // the device's primary external storage, which Robolectric leaves out
        // The person allows the app's notifications, which the app itself never asks for.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Android names the app's process after its package when the manifest names none, and creates the
        // manifest's providers before MyApp.onCreate; Robolectric does neither. This provider initialises
        // WorkManager, which MyApp's start-up step uses 1234 ms after launch, and WorkManager runs due work
        // itself only in the app's named process.
        app.applicationInfo.processName = app.packageName
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cleaner.space.cleanapp.androidx-startup")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val loading = Robolectric.buildActivity(LoadingUi::class.java, launch).setup().get()
        show(loading)
        val stack = ArrayDeque<Activity>().apply { addLast(loading) }
        var skipped = false
        repeat(600) {
            val top = stack.last()
            if (top is HomeUi && skipped && stack.none { shadowOf(it).peekNextStartedActivity() != null }) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (top.isFinishing) stack.removeLast()
            val next = stack.firstNotNullOfOrNull { shadowOf(it).nextStartedActivity }
            if (next == null) {
                // The first-run guide covers home: skip it as a person would, then show home again.
                if (top is HomeUi && !skipped) {
                    find(top.window.decorView, "Skip")?.performClick()
                    skipped = true
                }
                return@repeat
            }
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(cls, next).setup()
            val started = controller.get()
            stack.addLast(started)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            show(started)
            // A full-screen ad is closed the way a person would, with its Close button; the host then
            // ends the finished screen.
            find(started.window.decorView, "Close")?.performClick()
            if (started.isFinishing) controller.pause().stop().destroy()
        }
        val current = stack.last()
        assertTrue("the splash did not reach HomeUi", current is HomeUi)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        show(current)
        background(current.applicationContext)
    }

    /** What the background start-up did: the message works and the posted notifications. */
    private fun background(context: Context) {
        val works = WorkManager.getInstance(context)
        for (name in listOf("feature", "media", "storage")) {
            println("== work $name: " + works.getWorkInfosForUniqueWork(name).get().map { it.state })
        }
        for (posted in shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications) {
            // Every notification of the app has its own layout.
            println("== notification: " + texts((posted.bigContentView ?: posted.contentView).apply(context, null)))
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val width = 1080
        val height = 1920
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        val file = File(dir, activity.javaClass.simpleName + ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${activity.javaClass.simpleName} -> $file")
        texts(root).forEach { println("   $it") }
    }

    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text?.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
