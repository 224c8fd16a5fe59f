/*
 * Checks whether this app's own process is reported as not responding and, if so, saves a report
 * built from the main thread's current stack. AnrCheckTask is the Runnable entry point: it gets
 * the ActivityManager from SdkSettings' application context and passes it to checkAnr. checkAnr
 * goes through the processes in error state, turns the main thread's frames into a JSON array
 * string, and compares it with lastReportedStack so the same stack is not saved twice. Both paths
 * return early when CrashGuard blocks them, and send thrown errors to CrashGuard.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process

import app.helper.AppHelper

import h4.AnrReport

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

import org.json.JSONArray

import safety.CrashGuard

import sdk.SdkSettings

object AnrDetector {
    
    /**
     * Compared against each error entry's uid, so entries from other processes are skipped.
     */
    @JvmField
    val uid = Process.myUid()
    @JvmField
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Starts empty and changes only when a report is saved, so a stack that is rejected is
     * examined again on the next check.
     */
    @JvmField
    var lastReportedStack = ""// 避免同一个anr多次上报
    
    @JvmField
    val checkRunnable: Runnable = AnrCheckTask
    object AnrCheckTask : Runnable {
        override fun run() {
            if (CrashGuard.isBlocked(this)) return
            try {
                checkAnr(SdkSettings.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            } catch (e: Exception) {
            } catch (th: Throwable) {
                CrashGuard.handleThrowable(th, this)
            }
        }
    }
    
    @JvmStatic
    fun checkAnr(am: ActivityManager) {
        if (CrashGuard.isBlocked(AnrDetector::class.java)) return
        try {
            // Can be null when no process is in an error state, which is why the null check
            // follows.
            val errors = am.processesInErrorState
            if (errors != null) {
                for (error in errors) {
                    if (error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        if (error.uid != uid) {
                            continue
                        }
                        val mainThread = Looper.getMainLooper().thread
                        // The frames are read at the moment the check runs, from whatever the main
                        // thread is doing then.
                        val stack = mainThread.stackTrace
                        val stackArray = JSONArray()
                        for (stackTraceElement in stack) {
                            stackArray.put(stackTraceElement.toString())
                        }
                        val stackString = stackArray.toString()
                        // Comparison is on the serialized JSON text, so two checks that see
                        // identical frames produce equal strings and the second one is skipped.
                        if (stackString == lastReportedStack) {
                            continue
                        }
                        if (AppHelper.isFacebookStackTrace(mainThread)) {
                            lastReportedStack = stackString
                            // The report carries the system's short message and the stack JSON,
                            // and the third argument is null.
                            AnrReport(error.shortMsg, stackString, null).save()
                        }
                    }
                }
            }
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, AnrDetector::class.java)
        }
    }
}
