package device

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.util.DeviceUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Device values for the collector's common "nelson" fields. The first three give the same values
 * as the collector request's query parameters of the same names (suicide, glimpse, gorgeous).
 */
object DeviceIds {

    /** Screen width and height joined with no separator, so 1080 and 2400 become "10802400". */
    fun screenSize(): String {
        val displayMetrics = DeviceUtils.getAppContext().resources.displayMetrics
        return "" + displayMetrics.widthPixels + displayMetrics.heightPixels
    }

    /** "false" only while the sticky battery broadcast reports the device on battery. */
    fun isPluggedIn(): String {
        val plugged = DeviceUtils.getAppContext()
            .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        return (plugged != 0).toString()
    }

    fun language(): String = Locale.getDefault().language

    /** The advertising ID, or "" when Google Play services cannot give one. */
    suspend fun advertisingId(): String = withContext(Dispatchers.IO) {
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(DeviceUtils.getAppContext()).id ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
