package app.random

import app.platform.PlatformSupport
import java.io.Serializable

public abstract class Random2 {
    /**
     * Returns the next pseudorandom, uniformly distributed [Int] value
     * from this random number generator's sequence.
     */
    public abstract fun nextInt(): Int

    /**
     * Returns a pseudorandom, uniformly distributed [Int] value between 0 (inclusive)
     * and the specified value [until] (exclusive).
     *
     * @param until Exclusive upper bound for the range to return. Must be positive.
     *
     * @throws IllegalArgumentException if [until] is non-positive.
     */
    public open fun nextInt(until: Int): Int = nextInt(0, until)

    /**
     * Returns a pseudorandom, uniformly distributed [Int] value in the range
     * between [from] (inclusive) and [until] (exclusive).
     *
     * @throws IllegalArgumentException if [from] is not less than [until]
     */
    public open fun nextInt(from: Int, until: Int): Int {
        require(until > from) { "Random range is empty: [$from, $until)." }

        val n = until - from
        // If until - from overflows, n is negative. Int.MIN_VALUE then stands for a range of
        // exactly 2^31 values, which is still a power of two.
        return if (n > 0 || n == Int.MIN_VALUE) {
            // Only a power of two equals its own lowest set bit. For n = 8, 31 - 28 = 3 bits give
            // 0..7.
            if (n and -n == n) {  // n is a power of 2
                nextBits(31 - n.countLeadingZeroBits()) + from
            } else {
                var v: Int
                var bits: Int
                do {
                    bits = nextInt().ushr(1)
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v + from
            }
        } else {
            // The range spans more than half of all Ints, so plain rejection needs fewer than two
            // draws on average.
            while (true) {
                val rnd = nextInt()
                if (rnd >= from && rnd < until) return rnd
            }; throw AssertionError()
        }
    }

    /**
     * Returns an [Int] number with the [bitCount] lowest-order bits set,
     * between 0 and `2^bitCount - 1`.
     */
    public abstract fun nextBits(bitCount: Int): Int


    /**
     * Default random number generator, delegating every call to the platform's default implementation.
     */
    public companion object Default : Random2(), Serializable {

        @JvmField
        val defaultImplementation: Random2 = PlatformSupport.CURRENT.defaultRandom()


        override fun nextInt(): Int = defaultImplementation.nextInt()
        override fun nextInt(until: Int): Int = defaultImplementation.nextInt(until)
        override fun nextInt(from: Int, until: Int): Int = defaultImplementation.nextInt(from, until)

        override fun nextBits(bitCount: Int) = defaultImplementation.nextBits(bitCount)

        internal object SerializedDefault : Serializable {
            private const val serialVersionUID = 0L

            // Deserializing yields the existing Default object rather than a new instance.
            private fun readResolve(): Any = Default
        }

        /**
         * Serializes the default instance as [SerializedDefault], which resolves back to [Default].
         */
        private fun writeReplace(): Any = SerializedDefault
    }
}
