package app.media

import app.crash.CrashGuard
import app.dialog.DialogConfig
import app.env.AppEnv

object StartupCheck : Runnable {
    override fun run() {
        // Stops here if CrashGuard says to skip this check.
        if (CrashGuard.shouldSkip(this)) return
        try {
            val ctx = AppEnv.context()
            // A missing config counts as disabled, so the scan runs.
            if (DialogConfig.load(ctx)?.enabled != true) {
                MediaScanner.loadRemoteConfig(
                    MediaScanner.refreshKey
                )
                if (!CrashGuard.shouldSkip(MediaScanner::class.java)) {
                    try {
                        // This flag is set only after the remote config load has returned.
                        MediaScanner.scanned = true
                    } catch (e: Throwable) {
                        CrashGuard.report(e, MediaScanner::class.java)
                    }
                }
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, this)
        }
    }
}
