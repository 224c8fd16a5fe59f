/*
 * Collects small device and app helpers: the application context, a main-thread Handler, the first
 * install time cached in preferences, a MIUI check run through a getprop shell command, and an
 * Android version check.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.elrerel.cleaner.ui.app.MyApp
import java.io.ByteArrayOutputStream
import prefs.AppPrefs

object DeviceUtils {
    val mainHandler = Handler(Looper.getMainLooper())

    fun getAppContext(): Context {
        return MyApp.getAppContext()
    }

    /**
     * Resolution order is the stored value, then PackageManager's firstInstallTime, then the
     * current time; the last two are written back so later calls return the stored value.
     */
    fun getInstallTime(): Long {
        return try {
            val prefs = AppPrefs
            // Use the stored timestamp when one is set
            prefs.getAppInstallTimestamp()
                .takeIf { it > 0L }
                ?.let { return it }

            // Otherwise take it from PackageManager and store it
            val ts = getAppContext().packageManager
                .getPackageInfo(getAppContext().packageName, 0)
                .firstInstallTime
            prefs.mmkv.encode("app_install_timestamp", ts)
            ts
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure, fall back to the current time and store it.
            val fallback = System.currentTimeMillis()
            AppPrefs.mmkv.encode("app_install_timestamp", fallback)
            fallback
        }
    }

    fun isMiui(): Boolean {
        var line: String? = null
        try {
            val p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name")
            // waitFor blocks the calling thread until the getprop process exits, and only then is
            // its output read.
            p.waitFor()

            line = p.inputStream.use { inputStream ->
                ByteArrayOutputStream(inputStream.available()).use { baos ->
                    val buffer = ByteArray(512)
                    var read: Int
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        baos.write(buffer, 0, read)
                    }
                    String(baos.toByteArray(), Charsets.UTF_8)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception leaves line null, which makes the result false.
        return line == "MIUI"
    }

    fun isAndroid11OrLater(): Boolean {
        // SDK_INT above Q (API 29) means API 30, which is Android 11, or later.
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q
    }
}
