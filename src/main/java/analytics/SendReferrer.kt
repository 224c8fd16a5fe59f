/*
 * Builds an install-referrer event through Analytics.sendOrCache. It fills the JSON object with
 * Play install referrer details, the build id, the WebView user agent, the limit-ad-tracking
 * state, the install time and the last-update time. The advertising-id lookup and the
 * package-manager read both happen inside the builder, so the whole call can block.
 */
package analytics

import android.os.Build
import android.webkit.WebSettings
import app.util.DeviceUtils as AppUtils
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.suspendCancellableCoroutine
import prefs.AppPrefs
import kotlin.coroutines.resume

suspend fun sendReferrer(details: ReferrerDetails) {
    Analytics.sendOrCache {
        addProperty("bey", "expend")
        addProperty("wetland", "build/" + Build.ID)
        addProperty("icon", details.installReferrer)
        addProperty("cheap", details.installVersion)
        addProperty("trinidad", WebSettings.getDefaultUserAgent(AppUtils.getAppContext()))
        // suspendCancellableCoroutine resumes at once with a value computed synchronously, so the
        // blocking advertising-id lookup runs on the caller's thread. acerbic means tracking is
        // limited; slater covers both not limited and any failure.
        addProperty(
            "pinnate",
            if (suspendCancellableCoroutine<Boolean> { continuation ->
                    continuation.resume(
                        try {
                            AdvertisingIdClient.getAdvertisingIdInfo(AppUtils.getAppContext()).isLimitAdTrackingEnabled
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace(); false
                        }
                    )
                }
            ) "acerbic" else "slater"
        )
        addProperty("cohort", details.referrerClickTimestampSeconds)
        addProperty("kind", details.installBeginTimestampSeconds)
        addProperty("few", details.referrerClickTimestampServerSeconds)
        addProperty("hilbert", details.installBeginTimestampServerSeconds)
        addProperty("pounce", AppUtils.getInstallTime())
        // Cached last update time, read from the package manager on first use
        addProperty("oblate", try {
            (AppPrefs.mmkv.decodeLong(
                "app_install_update_timestamp", 0).takeIf {
                // A stored 0, which is the default when absent, counts as missing. It is replaced
                // by the package manager's lastUpdateTime, which is then cached.
                it > 0
            } ?: AppUtils.getAppContext().packageManager
                .getPackageInfo(AppUtils.getAppContext().packageName, 0)
                .lastUpdateTime.also {
                    AppPrefs.mmkv.encode("app_install_update_timestamp", it)
                })
        } catch (e: java.lang.Exception) {
            // On failure the current time is both sent and cached, so later events reuse that
            // fallback instead of retrying the lookup.
            e.printStackTrace()
            System.currentTimeMillis().also {
                AppPrefs.mmkv.encode("app_install_update_timestamp", it)
            }
        })
        addProperty("frankel", details.googlePlayInstantParam)
    }
}
