package app.platform

import app.random.Random2
import random.ThreadRandomProvider

/**
 * What the platform provides; [CURRENT] is the one in use.
 */
open class PlatformSupport {
    open fun defaultRandom(): Random2 = ThreadRandomProvider()

    companion object {
        @JvmField
        val CURRENT = PlatformSupport()
    }
}
