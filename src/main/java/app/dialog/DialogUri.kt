/*
 * Builds the HTTPS URI for a dialog action as "<api version>/dialog/<action>" on the dialog
 * authority, with the bundle supplying the parameters. The static buildUri wraps this in
 * CrashGuard and yields null when blocked or on any failure, while the constructor calls the
 * builder directly and lets exceptions propagate.
 */
package app.dialog

import android.net.Uri
import android.os.Bundle
import safety.CrashGuard
import sdk.SdkSettings

open class DialogUri(action: String, bundle: Bundle?) {

    companion object {
        @JvmStatic
        fun buildUri(action: String, bundle: Bundle?): Uri? {
            if (CrashGuard.isBlocked(DialogUri::class.java)) return null
            return try {
                DialogUriBuilder.buildDialogUri(action, bundle)
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(e, DialogUri::class.java)
                null
            }
        }
    }

    object DialogUriBuilder {
        @JvmStatic
        fun buildDialogUri(action: String, bundle: Bundle?): Uri = HttpsUriBuilder.buildUri(
            ServerConfig.getDialogAuthority(),
            "${SdkSettings.getApiVersion()}/dialog/$action",
            bundle
        )
    }

    var uri: Uri? = null

    init {
        // A null bundle becomes an empty one here, while buildUri passes null on to the builder
        // unchanged.
        uri = DialogUriBuilder.buildDialogUri(action, bundle ?: Bundle())
    }
}
