package app.dialog

import android.content.Context

/**
 * The stored dialog settings ("dialog_config" preferences); null from [load] when none were saved.
 */
class DialogConfig(@JvmField val enabled: Boolean) {
    companion object {
        @JvmStatic
        fun load(context: Context): DialogConfig? {
            val prefs = context.getSharedPreferences("dialog_config", Context.MODE_PRIVATE)
            if (!prefs.contains("enabled")) return null
            return DialogConfig(prefs.getBoolean("enabled", false))
        }
    }
}
