package app.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Helpers of the merged Facebook custom-tab code. */
object SdkUtils {
    /** Initial HashMap/HashSet capacity that holds [expectedSize] entries without growing. */
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75f) + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }

    /** True when the Facebook CustomTabActivity is set up to receive [redirectUri]. */
    @JvmStatic
    fun hasRedirectActivity(context: Context, redirectUri: String?): Boolean {
        if (redirectUri == null) return false
        val intent = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.parse(redirectUri))
        val infos = context.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        return infos.any { it.activityInfo?.name == "com.facebook.CustomTabActivity" }
    }
}
