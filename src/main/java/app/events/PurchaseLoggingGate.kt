package app.events

import app.dialog.IoUtils
import k4.a_2
import sdk.SdkSettings

/**
 * Reports whether events can be handed to [InternalEventLogger]: false when either of the
 * two preceding checks holds, otherwise whether its service was found. The lookup runs once
 * and its result is cached.
 */
object PurchaseLoggingGate {
    @JvmField
    val purchaseEventNames: Set<String> =
        setOf(
            "fb_mobile_purchase",
            "StartTrial",
            "Subscribe",
        )

    @JvmStatic
    fun isEnabled(): Boolean {
        if (a_2.b(PurchaseLoggingGate::class.java)) {
            return false
        }
        try {
            // Either check holding returns false before the service lookup is tried.
            if (SdkSettings.getLimitEventAndDataUsage(SdkSettings.getApplicationContext()) || IoUtils.isDataProcessingRestricted()) {
                return false
            }
            if (a_2.b(InternalEventLogger::class.java)) {
                return false
            }
            // A throw leaves serviceAvailable null, so this call reports false and the next call
            // runs the lookup again.
            return try {
                if (InternalEventLogger.serviceAvailable == null) {
                    val context = SdkSettings.getApplicationContext()
                    InternalEventLogger.serviceAvailable = InternalEventLogger.findService(context) != null
                }
                InternalEventLogger.serviceAvailable ?: false
            } catch (e: Throwable) {
                a_2.a(e, InternalEventLogger::class.java)
                false
            }
        } catch (e: Throwable) {
            a_2.a(e, PurchaseLoggingGate::class.java)

            return false
        }
    }
}
