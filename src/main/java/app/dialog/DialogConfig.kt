package app.dialog

import android.content.Context

/**
 * The dialog settings. This build stores none, so [load] gives null.
 */
class DialogConfig(@JvmField val enabled: Boolean) {
    companion object {
        @JvmStatic
        fun load(context: Context): DialogConfig? = null
    }
}
