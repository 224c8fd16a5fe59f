/*
 * Click listener that cancels its WebDialog, does nothing while CrashGuard blocks this instance,
 * and reports any throwable to CrashGuard instead of letting it escape the click.
 */
package app.dialog

import android.view.View
import safety.CrashGuard

class CancelClickListener(@JvmField val target: WebDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        if (CrashGuard.isBlocked(this)) return
        try {
            target.cancel()
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
        }
    }
}
