package app.events

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * The Facebook app's on-device event receiver ("ReceiverService" in com.facebook.katana or
 * com.facebook.wakizashi). [serviceAvailable] caches whether it was found.
 */
object InternalEventLogger {
    private val servicePackages = listOf("com.facebook.katana", "com.facebook.wakizashi")

    @JvmField
    var serviceAvailable: Boolean? = null

    /** The package holding the receiver service, or null when none is installed. */
    @JvmStatic
    fun findService(context: Context): String? {
        for (packageName in servicePackages) {
            val intent = Intent("ReceiverService").setPackage(packageName)
            if (context.packageManager.resolveService(intent, 0) != null) return packageName
        }
        return null
    }

    /**
     * Hands [events] of [type] (1 install, 2 custom) for [applicationId] to the receiver service.
     * This build has no binding for the service's interface, so nothing is sent.
     */
    @JvmStatic
    fun sendEvents(type: Int, applicationId: String, events: List<*>) {
        val context = sdk.SdkSettings.getApplicationContext()
        if (findService(context) == null) return
        Log.w("InternalEventLogger", "No binding for the receiver service; ${events.size} events of type $type for $applicationId not sent")
    }
}
