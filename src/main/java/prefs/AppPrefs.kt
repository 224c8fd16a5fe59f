/*
 * Stores app-wide values in the MMKV instance "app_data", which is opened on first use of mmkv.
 * getDailyUacValue returns 0 and resets its stored value whenever the day index since install
 * changes. getDeviceId and getTbaDistinctId create and save their IDs on first use. They are
 * synchronized on the same object, so a concurrent first call cannot store two different values.
 */
package prefs

import android.annotation.SuppressLint
import android.provider.Settings

import app.helper.IdEncoder
import app.util.DeviceUtils

import com.tencent.mmkv.MMKV

import java.util.UUID

import kotlin.math.ceil

object AppPrefs {
    
    private val mmkvLazy = lazy { MMKV.mmkvWithID("app_data") }
    
    val mmkv: MMKV get() = mmkvLazy.value
    
    fun getDailyUacValue(): Double {
        // Day index is the time since install in days, rounded up. For example, 1.5 days elapsed
        // gives 2, and 0 ms elapsed gives 0.
        val day =
            ceil((System.currentTimeMillis() - DeviceUtils.getInstallTime()) / 86400000f).toInt()
        // The stored date defaults to 0, so a call on any day after the first resets the value.
        val date = mmkv.decodeInt("uac_daily_update_date", 0)
        return if (day != date) {
            mmkv.encode("uac_daily_value", 0.toDouble())
            mmkv.encode("uac_daily_update_date", day)
            0.toDouble()
        } else {
            mmkv.decodeDouble("uac_daily_value", 0.toDouble())
        }
    }
    
    fun getAppInstallTimestamp(): Long {
        // Returns 0 when no install timestamp has been stored.
        return mmkv.decodeLong("app_install_timestamp", 0)
    }
    
    @SuppressLint("HardwareIds")
    @Synchronized
    fun getDeviceId(): String {
        var str = mmkv.decodeString("device_android_id", null)
        if (str.isNullOrEmpty()) {
            str =
                Settings.Secure.getString(DeviceUtils.getAppContext().contentResolver, "android_id")
            if (str.isNullOrEmpty()) {
                // The random UUID fallback is saved, so the same ID is returned on later calls
                // while the store is kept.
                str = UUID.randomUUID().toString()
            }
            mmkv.encode("device_android_id", str)
        }
        return str
    }
    
    @Synchronized
    fun getTbaDistinctId(): String? {
        var res = mmkvLazy.value.decodeString("tba_distinct_id", null)
        if (res.isNullOrEmpty()) {
            val s1 = getDeviceId() + "_" + getAppInstallTimestamp()
            // A 36-character UUID plus "_" plus a 13-digit timestamp is 50 characters, which is
            // over 40, so only the device ID is encoded. With a stored timestamp of 0 it is 38
            // characters, and the combined string is used.
            val s2: String = IdEncoder.encode(if (s1.length > 40) getDeviceId() else s1)
            res = s2
            mmkvLazy.value.encode("tba_distinct_id", s2)
        }
        return res
    }

  fun getClockResult(): String? {
        // Returns null when "clock_result" was never written.
        return mmkvLazy.value.decodeString("clock_result", null)
    }

    fun getUserIp(): String? {
        return mmkv.decodeString("user_ip", null)
    }
    fun isGuideShown(): Boolean {
        return mmkv.decodeBool("isShownGuide", false)
    }

    fun isReferrerPass(): Boolean {
        return mmkv.decodeBool("referrer_is_pass", false)
    }
}
