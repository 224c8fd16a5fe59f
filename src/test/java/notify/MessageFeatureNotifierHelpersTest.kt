/*
 * Plain JUnit checks of MessageFeatureNotifier's helpers: an ordered set builder, stepped and
 * half-open int ranges, and its EDIFACT packing into an EncodingState.
 */
package notify

import app.dialog.MessageFeatureNotifier
import encoder.EncodingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** MessageFeatureNotifier's set, range and EDIFACT helpers. */
class MessageFeatureNotifierHelpersTest {
    @Test
    fun setOfElementsKeepsOrderAndDropsDuplicates() {
        assertTrue(MessageFeatureNotifier.setOfElements().isEmpty())
        assertEquals(setOf("a"), MessageFeatureNotifier.setOfElements("a"))
        // A repeated "b" is dropped at its second place, so it keeps its first position.
        assertEquals(listOf("b", "a", "c"), MessageFeatureNotifier.setOfElements("b", "a", "b", "c").toList())
    }

    @Test
    fun stepKeepsDirectionAndUntilExcludesEnd() {
        // Stepping 10 downTo 1 by 3 gives 10, 7, 4, 1: the step stays positive and the progression
        // sets the direction.
        val stepped = MessageFeatureNotifier.step(10 downTo 1, 3)
        assertEquals(listOf(10, 7, 4, 1), stepped.toList())
        assertEquals(listOf(0, 1, 2, 3, 4), MessageFeatureNotifier.until(0, 5).toList())
        // An end of Int.MIN_VALUE lies below any start, so the range is empty rather than
        // wrapping.
        assertTrue(MessageFeatureNotifier.until(0, Int.MIN_VALUE).isEmpty())
    }

    @Test(expected = IllegalArgumentException::class)
    fun stepRejectsNonPositiveStep() {
        // A step of 0 would never advance, so it is refused.
        MessageFeatureNotifier.step(1..10, 0)
    }

    @Test
    fun edifactPacksFourCharactersIntoThreeCodewords() {
        // "ABCD" are EDIFACT values 1, 2, 3, 4: packed 270532, i.e. bytes 4, 32, 196.
        val state = EncodingState("ABCD")
        MessageFeatureNotifier.instance.encode(state)
        // Six bits per value: 1·262144 + 2·4096 + 3·64 + 4 = 270532, and 270532 = 4·65536 + 32·256
        // + 196, stored as three chars.
        assertEquals("\u0004\u0020\u00c4", state.codewords.toString())
        assertEquals(4, state.pos)
        // pos 4 shows all four characters consumed; newEncoding is expected to be 0 once the whole
        // input is packed.
        assertEquals(0, state.newEncoding)
    }
}
