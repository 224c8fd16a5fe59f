package app.events

import app.dialog.IoUtils
import safety.CrashGuard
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
        if (CrashGuard.isBlocked(PurchaseLoggingGate::class.java)) {
            return false
        }
        try {
            // Either check holding returns false before the service lookup is tried.
            if (SdkSettings.getLimitEventAndDataUsage(SdkSettings.getApplicationContext()) || IoUtils.isDataProcessingRestricted()) {
                return false
            }
            if (CrashGuard.isBlocked(InternalEventLogger::class.java)) {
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
                CrashGuard.handleThrowable(e, InternalEventLogger::class.java)
                false
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, PurchaseLoggingGate::class.java)

            return false
        }
    }
}
