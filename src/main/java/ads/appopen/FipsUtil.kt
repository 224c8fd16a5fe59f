package ads.appopen

import java.util.logging.Logger

/** Tink's FIPS switch: FIPS-only mode is off unless [fipsOnly] is set. */
object FipsUtil {
    @JvmField
    val logger: Logger = Logger.getLogger("com.google.crypto.tink.config.internal.TinkFipsUtil")

    @JvmField
    var fipsOnly = false

    @JvmStatic
    fun useOnlyFips(): Boolean = fipsOnly
}
