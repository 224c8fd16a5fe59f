package gc

public class IntRange(start: Int,  endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    /**
     * Both bounds are inclusive.
     */
    public fun contains(value: Int): Boolean = first <= value && value <= last

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    override fun isEmpty(): Boolean = first > last

    /**
     * Every empty range equals every other empty range, whatever its bounds.
     */
    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            return isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        // All empty ranges hash to -1, which keeps this consistent with equals.
        return if (isEmpty()) -1 else (31 * first + last)
    }

    override fun toString(): String = "$first..$last"

    public companion object {
        /** An empty range of values of type Int. */
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
