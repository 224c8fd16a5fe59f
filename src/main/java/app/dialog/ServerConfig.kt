package app.dialog

/**
 * Where dialogs are served from.
 */
object ServerConfig {
    @JvmStatic
    fun getDialogAuthority(): String = "m.facebook.com"
}
