package app.ui.listeners

import android.content.Intent

/**
 * Tags a function opened from the exit-retention popup with from = "exit".
 */
object RetainPpAction : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("from", "exit")
    }
}
