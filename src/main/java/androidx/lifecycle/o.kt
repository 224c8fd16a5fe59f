package androidx.lifecycle

import analytics.Analytics
import android.os.Bundle
import app.util.DeviceUtils
import com.google.firebase.analytics.FirebaseAnalytics
import prefs.AppPrefs
import java.util.Locale
import kotlin.math.ceil

/**
 * The app's event logger (not an androidx class; its callers import it under this name). An event
 * is a name plus a Bundle filled by the block. The flag says where it goes: 0 = the app's own
 * collector and Firebase Analytics, 1 = the collector only (names Firebase reserves, such as
 * "first_open" and "session_start"), 2 = Firebase only (the collector's own "opa_*" counters, which
 * would otherwise report every send again). Neither sink blocks the caller.
 */
class o private constructor() {

    companion object A {

        /** "true" once the app was entered from a notification or message; sent as "ety_wy". */
        @JvmField
        var B: String = "false"

        fun logEvent(name: String, flag: Int = 0, block: (Bundle.() -> Unit)? = null) {
            val bundle = Bundle()
            block?.invoke(bundle)
            if (flag != 2) {
                Analytics.instance.logEvent(name, bundle)
            }
            if (flag != 1) {
                FirebaseAnalytics.getInstance(DeviceUtils.getAppContext()).logEvent(name, bundle)
            }
        }

        fun g(name: String, flag: Int = 0, block: (Bundle.() -> Unit)? = null) = logEvent(name, flag, block)

        fun h(name: String, flag: Int = 0, block: (Bundle.() -> Unit)? = null) = logEvent(name, flag, block)

        /** The compiled default-argument form; mask only says which arguments were defaulted. */
        @JvmStatic
        fun g(self: A, name: String, flag: Int, block: ((Bundle) -> Unit)?, mask: Int) =
            self.logEvent(name, flag, block)

        /** Country when the app was first seen ("birth_cou"); stored on first call. */
        fun birthCountry(): String {
            var country = AppPrefs.mmkv.decodeString("birth_country", null)
            if (country.isNullOrEmpty()) {
                country = Locale.getDefault().country
                AppPrefs.mmkv.encode("birth_country", country)
            }
            return country ?: ""
        }

        /** Country of the public IP ("ip_cou"), "" until the IP lookup stored it. */
        fun ipCountry(): String = AppPrefs.mmkv.decodeString("user_ip_country", "") ?: ""

        /** Called before the common fields are read; they are all read on demand, so nothing to refresh. */
        fun c() {
        }

        /** Install referrer result ("tye_chk"): fb, gg, organic or null; "" before the check. */
        fun referrerResult(): String = AppPrefs.mmkv.decodeString("app_referrer_result", "") ?: ""

        /** Day index since install ("ren_dy"), rounded up as in AppPrefs.getDailyUacValue. */
        fun installDay(): String =
            ceil((System.currentTimeMillis() - DeviceUtils.getInstallTime()) / 86400000f).toInt().toString()
    }
}
