package screens

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.o
import androidx.test.core.app.ApplicationProvider
import app.ad.AdController
import app.ad.AdPlace
import app.lifecycle.AppActivityTracker
import com.airbnb.lottie.LottieTask
import com.elrerel.cleaner.ui.HomeUi
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import prefs.AppPrefs
import prefs.EarnPrefs
import prefs.MessagePrefs
import java.time.Duration
import java.util.concurrent.Executor

/** Shared steps of the screen tests: a clean start, the clock, and closing a full-screen ad. */
object Screens {
    val app: Context get() = ApplicationProvider.getApplicationContext()

    /** Stores and singletons outlive one test in the same sandbox: start each test from a fresh install. */
    fun freshInstall(guideShown: Boolean = true) {
        AppPrefs.mmkv.clear()
        EarnPrefs.getMmkv().clear()
        MessagePrefs.getMmkv().clear()
        AdPlace.values().forEach { AdController.getAdQueue(it).clear(); it.loadJob = null }
        HomeUi.retainShown = false
        AppActivityTracker.homeAlive = false
        // The app is already in the foreground (it came in through the splash screen), so starting a
        // screen directly does not bring the splash screen up again.
        AppActivityTracker.startedCount = 1
        AppActivityTracker.skipLoading = false
        // Lottie reads its animation on a worker thread; here it is read at once.
        LottieTask.EXECUTOR = Executor { it.run() }
        HomeUi.funcItems.forEach { it.used = false }
        o.B = "false"
        AppPrefs.mmkv.putBoolean("isShownGuide", guideShown)
        // The clock check passed earlier, so no splash screen starts a network check that could
        // write its answer into a later test.
        AppPrefs.mmkv.encode("clock_result", "kulak")
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /** Lets the install-referrer check that every app start runs store its answer (up to 3 s). */
    fun awaitReferrerCheck() {
        val deadline = System.currentTimeMillis() + 3000
        while (!AppPrefs.mmkv.contains("referrer_is_pass") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    /** All-files access (Android 11+) granted or refused. */
    fun allFilesAccess(granted: Boolean) {
        val mode = if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    /** Robolectric leaves a started screen's window hidden, so Lottie would never play: show it. */
    fun showWindow(activity: Activity) {
        val root = ReflectionHelpers.callInstanceMethod<Any>(activity.window.decorView, "getViewRootImpl")
        ReflectionHelpers.callInstanceMethod<Any>(root, "dispatchAppVisibility",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        idle()
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Loads an ad for each place, as the splash screen does before the screen under test opens. */
    fun preload(vararg places: AdPlace) {
        AdController.loadAds(app, *places)
        idle()
    }

    /** Asserts that [from] opened a full-screen ad, closes it and returns the screen started next. */
    fun closeAd(from: Activity): Intent? {
        val adIntent = shadowOf(from).nextStartedActivity
        assertEquals(AdActivity::class.java.name, adIntent?.component?.className)
        Robolectric.buildActivity(AdActivity::class.java, adIntent).setup().pause().stop().destroy()
        idle()
        return shadowOf(from).nextStartedActivity
    }

    fun Intent?.screen(): String? = this?.component?.className
}
