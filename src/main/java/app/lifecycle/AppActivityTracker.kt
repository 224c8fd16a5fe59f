package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.google.android.gms.ads.AdActivity
import com.elrerel.cleaner.ui.HomeUi
import com.elrerel.cleaner.ui.LoadingUi

import ads.MessageManager
import prefs.EarnPrefs

import java.util.Calendar
import java.util.Date

class AppActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        @JvmField
        var homeAlive: Boolean = false
        @JvmField
        var startedCount = 0
        @JvmField
        var skipLoading = false
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {}
    override fun onActivityStopped(p0: Activity) {
        // Pairs with the increment in onActivityStarted.
        startedCount--
        p0.toString()
        // A stopped ad screen is closed so it is not shown again on return.
        if (p0 is AdActivity) {
            p0.finish()
        }
    }

    override fun onActivityStarted(p0: Activity) {
        p0.toString()

        // Reset the daily earn counters once the stored day differs from today
        val currentTimeMillis = System.currentTimeMillis()
        val lastEarnTime = EarnPrefs.getMmkv().getLong("earn_time", 0L)
        val lastDay = Calendar.getInstance()
        lastDay.time = Date(lastEarnTime)
        lastDay.set(Calendar.HOUR_OF_DAY, 0)
        lastDay.set(Calendar.MINUTE, 0)
        lastDay.set(Calendar.SECOND, 0)
        lastDay.set(Calendar.MILLISECOND, 0)
        val today = Calendar.getInstance()
        today.time = Date(currentTimeMillis)
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        // Local midnights are compared, so any calendar-day change, forward or backward, makes
        // them differ. A missing earn_time of 0 maps to the epoch day, which forces a reset on
        // first start.
        if (today.time.time != lastDay.time.time) {
            EarnPrefs.getMmkv().putLong("earn_time", currentTimeMillis)
            EarnPrefs.getMmkv().putInt("earn_click", 0)
            EarnPrefs.getMmkv().putInt("earn_shown", 0)
        }

        // Show the loading screen when the app comes back to the foreground
        if(startedCount == 0 && p0 !is LoadingUi){
            // skipLoading suppresses one foreground return only, then is cleared.
            if(!skipLoading){
                p0.startActivity(Intent(p0, LoadingUi::class.java))
            } else {
                skipLoading = false
            }
        }
        // Counted after the check so the first start after leaving the background sees zero.
        startedCount++
        MessageManager.postChannelSetup()
    }

    override fun onActivityDestroyed(p0: Activity) {
        if (p0 is HomeUi) {
            homeAlive = false
        }
    }

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
        if (p0 is HomeUi) {
            homeAlive = true
        }
    }

    override fun onActivityResumed(p0: Activity) {}
    override fun onActivityPaused(p0: Activity) {}

}
