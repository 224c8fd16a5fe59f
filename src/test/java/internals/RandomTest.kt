/*
 * Checks XorShiftRandom call by call against kotlin.random.Random with the same seed, its refusal
 * of an empty range, and that Random2 stays within the bounds asked for.
 */
package internals

import app.random.Random2
import app.random.XorShiftRandom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: kotlin.random.Random reads Build.VERSION on first use
@RunWith(RobolectricTestRunner::class)
class RandomTest {
    // Same xorwow generator and range rules as kotlin.random.Random(seed)
    @Test
    fun xorShiftMatchesKotlinRandom() {
        // Kotlin's Random(42) seeds its state from 42 and 42 shr 31, which is 0, so both start
        // from the same state.
        val ours = XorShiftRandom(42, 0)
        val kotlins = kotlin.random.Random(42)
        // Both sides make the same calls in the same order, so a call that uses state differently
        // shifts all later values.
        repeat(50) {
            assertEquals(kotlins.nextInt(), ours.nextInt())
            assertEquals(kotlins.nextInt(10), ours.nextInt(10))
            assertEquals(kotlins.nextInt(-8, 8), ours.nextInt(-8, 8))
            // MAX minus MIN overflows Int, so this covers a range wider than Int can count.
            assertEquals(kotlins.nextInt(Int.MIN_VALUE, Int.MAX_VALUE), ours.nextInt(Int.MIN_VALUE, Int.MAX_VALUE))
            assertEquals(kotlins.nextBits(5), ours.nextBits(5))
        }
    }

    @Test
    fun rejectsEmptyRanges() {
        // From equal to until is an empty range, so the call must throw.
        assertThrows(IllegalArgumentException::class.java) { XorShiftRandom(1, 2).nextInt(3, 3) }
    }

    @Test
    fun defaultUsesThePlatformRandom() {
        // The range 5 until 6 holds only 5, so the result is fixed without a seed.
        assertEquals(5, Random2.nextInt(5, 6))
        repeat(20) {
            val v = Random2.nextInt(100)
            assertTrue(v in 0 until 100)
            assertTrue(Random2.nextBits(3) in 0..7)
        }
    }
}
