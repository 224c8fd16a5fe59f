/*
 * Produces ints from five xorshift state words combined with a Weyl counter that grows by 362437
 * on each step. Every output is the newest state word plus that counter. The constructor seeds the
 * state from two ints and then throws away 64 outputs.
 */
package app.random

import java.io.Serializable

class XorShiftRandom(firstSeed: Int, secondSeed: Int) : Random2(), Serializable {
    @JvmField var seed0: Int = firstSeed
    @JvmField var seed1: Int = secondSeed
    @JvmField var seed2: Int = 0
    @JvmField var seed3: Int = 0
    @JvmField var seed4: Int = firstSeed.inv()
    @JvmField var weylCounter: Int = (firstSeed shl 10) xor secondSeed.ushr(4)

    init {
        // avoid zero seeds
        require((firstSeed or secondSeed or 0 or 0 or seed4) != 0) { "Initial state must have at least one non-zero element." }
        // warm up
        repeat(64) { nextInt() }
    }

    override fun nextInt(): Int {
        val t = (seed0 xor (seed0 ushr 2))
        seed0 = seed1
        seed1 = seed2
        seed2 = seed3
        val v = seed4
        seed3 = v
        seed4 = (t xor (t shl 1)) xor (v xor (v shl 4))

        weylCounter += 362437

        return seed4 + weylCounter
    }

    /**
     * When bitCount is 0, -0 shr 31 is 0 and the result is 0. Otherwise the mask is all ones and
     * the top bitCount bits of nextInt are kept.
     */
    override fun nextBits(bitCount: Int): Int = (-bitCount shr 31) and nextInt().ushr(32 - bitCount)

    companion object {
        @java.lang.Deprecated
        private const val serialVersionUID: Long = 0L
    }
}
