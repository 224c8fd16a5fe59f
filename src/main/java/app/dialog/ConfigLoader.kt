package app.dialog

/**
 * Fetched app settings of the merged Facebook SDK code. There is no settings server, so nothing
 * is ever loaded.
 */
object ConfigLoader {
    class LoadedConfig(val json: String?)

    @JvmStatic
    fun load(applicationId: String?, forceRequery: Boolean): LoadedConfig? = null
}
