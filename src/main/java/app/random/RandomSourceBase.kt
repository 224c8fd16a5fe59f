package app.random

import java.util.Random

/**
 * A [Random2] that takes every value from the [java.util.Random] that [nextRandom] returns.
 */
abstract class RandomSourceBase : Random2() {
    abstract fun nextRandom(): Random

    override fun nextInt(): Int = nextRandom().nextInt()

    override fun nextBits(bitCount: Int): Int = (nextRandom().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
