package ads.appopen

/** Whether the ads SDK's debug logging is on; read under [lock]. */
object DebugLogState {
    @JvmField
    val lock = Any()

    @JvmField
    var enabled = false
}
