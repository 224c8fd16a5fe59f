/*
 * Puts the exception's message into a Bundle under "space"; a null message becomes "null".
 */
package analytics

import android.os.Bundle

class ErrorBundleSetter(private val error: Exception) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        p1.let {
            val charSequence = error.message.toString()
            it.putString("space", charSequence)
        }
    }
}
