package gc

public class c_2(start: Int,  endInclusive: Int) : a_2(start, endInclusive, 1) {

    /**
     * Both bounds are inclusive.
     */
    public fun g(value: Int): Boolean = w <= value && value <= x

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    override fun isEmpty(): Boolean = w > x

    /**
     * Every empty range equals every other empty range, whatever its bounds.
     */
    override fun equals(other: Any?): Boolean {
        if (other is c_2) {
            return isEmpty() && other.isEmpty() ||
                    w == other.w && x == other.x
        }
        return false
    }

    override fun hashCode(): Int {
        // All empty ranges hash to -1, which keeps this consistent with equals.
        return if (isEmpty()) -1 else (31 * w + x)
    }

    override fun toString(): String = "$w..$x"

    public companion object {
        /** An empty range of values of type Int. */
        public val A: c_2 = c_2(1, 0)
    }
}
