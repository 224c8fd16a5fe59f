/*
 * Runs a startup step that refreshes the remote config using MediaScanner.refreshKey and then sets
 * MediaScanner.scanned. It does this only when the dialog config is missing or not enabled.
 * CrashGuard can block the step, and any throwable is passed to it.
 */
package app.media

import safety.CrashGuard
import app.dialog.DialogConfig
import app.env.AppEnv

object StartupCheck : Runnable {
    override fun run() {
        if (CrashGuard.isBlocked(this)) return
        try {
            val ctx = AppEnv.context()
            // Comparing with true makes a null config behave like a disabled one.
            if (DialogConfig.load(ctx)?.enabled != true) {
                MediaScanner.loadRemoteConfig(
                    MediaScanner.refreshKey
                )
                if (!CrashGuard.isBlocked(MediaScanner::class.java)) {
                    try {
                        MediaScanner.scanned = true
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(e, MediaScanner::class.java)
                    }
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
        }
    }
}
