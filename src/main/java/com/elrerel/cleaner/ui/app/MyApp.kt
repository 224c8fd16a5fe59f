/*
 * Starts the app process: it sets a static context, initializes storage, ads and Firebase in every
 * process, then stops early in any process other than the main one. In the main process, one
 * parent coroutine on an IO scope launches independent children. These children run periodic fetch
 * and event loops, set up notification channels before registering broadcast receivers, request
 * the messaging token, and start analytics. Most children start in parallel, so their relative
 * order is not fixed, except inside the delayed receiver block.
 */
package com.elrerel.cleaner.ui.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Process
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.o
import ads.MessageManager
import ads.MessageReceiver
import analytics.Analytics
import analytics.AnalyticsSetupTask
import analytics.FailedRequestFlusher
import app.lifecycle.AppActivityTracker
import app.lifecycle.TokenCompleteListener
import app.message.BatteryReceiver
import app.message.ChargeReceiver
import app.message.FeatureQueueStarter
import app.message.MediaQueueStarter
import app.message.PackageReceiver
import app.message.StorageChecker
import app.message.StorageQueueStarter
import app.message.UnlockMessageReceiver
import app.referrer.ReferrerStartCoroutine
import app.util.CoroutineScopes
import app.util.DeviceUtils
import collector.PeriodicCollector
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.jalvovia.ipLookupCoroutine
import prefs.AppPrefs
import startup.StartupTask

class MyApp : Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context {
            return appContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any coroutine launches, so code running in those coroutines can call
        // getAppContext.
        appContext = this
        // Launched before the process check, so it runs in every process of the app.
        CoroutineScopes.ioScopeB.launch { StartupTask() }

        MMKV.initialize(this)

        // Mobile ads initialization; only the first caller runs it
        MobileAds.initialize(this)

        FirebaseApp.initializeApp(this)

        // The remaining startup work runs only in the main process
        val isMainProcess = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Before API 28 there is no getProcessName, so the running processes are scanned
            // instead; a process with a matching pid but a name like "pkg:remote" is not the main
            // one.
            val myPid = Process.myPid()
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.runningAppProcesses.any { runningAppProcessInfo ->
                runningAppProcessInfo.pid == myPid && runningAppProcessInfo.processName == packageName
            }
        } else {
            Application.getProcessName() == packageName
        }
        if (!isMainProcess) {
            return
        }

        registerActivityLifecycleCallbacks(AppActivityTracker())

        CoroutineScopes.ioScope.launch {
            // Waits only for its inner launch, which hands the lookup to ioScope and returns
            // immediately, so the lookup is not a child of this parent.
            coroutineScope {
                launch {
                    CoroutineScopes.ioScope.launch { ipLookupCoroutine() }
                }
            }

            this@launch.launch {
                while (isActive) {
                    PeriodicCollector.fetchAndActivate()
                    // One hour in milliseconds; the loop ends when its scope is cancelled.
                    delay(3600000L)
                }
            }

            this@launch.launch {
                // The short delay postpones channel setup; channels are created before any
                // receiver below is registered.
                delay(1234L)

                val messageManager = MessageManager.instance
                messageManager.createNotificationChannels()
                messageManager.postChannelSetup()

                CoroutineScopes.mainScopeB.launch { FeatureQueueStarter() }

                getAppContext().registerReceiver(UnlockMessageReceiver(), IntentFilter("android.intent.action.USER_PRESENT"))
                DeviceUtils.getAppContext().registerReceiver(ChargeReceiver(), IntentFilter().apply {
                    addAction("android.intent.action.ACTION_POWER_CONNECTED")
                })
                DeviceUtils.getAppContext().registerReceiver(PackageReceiver(), IntentFilter().apply {
                    addAction("android.intent.action.PACKAGE_ADDED")
                    addAction("android.intent.action.PACKAGE_REMOVED")
                    addAction("android.intent.action.PACKAGE_REPLACED")
                    // Without the package data scheme, package added, removed and replaced
                    // broadcasts would not match this filter.
                    addDataScheme("package")
                })

                CoroutineScopes.mainScopeB.launch { MediaQueueStarter() }

                DeviceUtils.getAppContext().registerReceiver(BatteryReceiver(), IntentFilter().apply {
                    addAction("android.intent.action.BATTERY_CHANGED")
                })
                StorageChecker
                CoroutineScopes.mainScopeB.launch { StorageQueueStarter() }

                DeviceUtils.getAppContext().registerReceiver(MessageReceiver(), IntentFilter().apply {
                    addAction(MessageManager.cancelAction)
                    addAction(MessageManager.retryAction)
                })
            }

            // Starts the referrer task in ioScope, outside this parent's child tree.
            this@launch.launch { CoroutineScopes.ioScope.launch { ReferrerStartCoroutine() } }
            this@launch.launch {
                FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener)
            }

            this@launch.launch {
                val analytics = Analytics
                val scope = CoroutineScopes.ioScopeC
                // Both tasks run on ioScopeC, independent of this parent and of each other.
                scope.launch { AnalyticsSetupTask() }
                scope.launch { FailedRequestFlusher().run() }
            }

            this@launch.launch {
                // When the flag is already true nothing is sent; otherwise six events go out six
                // seconds apart, about 30 seconds from the first to the last, and the flag is not
                // re-read between them.
                if (AppPrefs.mmkv.decodeBool("app_first_open_logged", false)) return@launch
                repeat(6) {
                    o.g(o.A, "first_open", 1, null, 4)
                    delay(6000L)
                }
            }

            this@launch.launch {
                // There is no isActive check, but delay is cancellable, so cancelling the scope
                // still ends this loop.
                while (true) {
                    o.g(o.A, "strt_service", 0, null, 6)
                    delay(3600000L)
                }
            }

            this@launch.launch {
                val notificationManager = NotificationManagerCompat.from(this@MyApp)
                // Sends exactly one of the two events, once per main-process start.
                if (notificationManager.areNotificationsEnabled()) {
                    o.g(o.A, "me_t", 0, null, 6)
                } else {
                    o.g(o.A, "me_f", 0, null, 6)
                }
            }
        }
    }

}
