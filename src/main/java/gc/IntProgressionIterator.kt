package gc

import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, val last: Int, val step: Int) : IntIterator() {
    /**
     * hasNext is false from the start when first already lies beyond last in the direction of step.
     */
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    var next: Int = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Returning last ends the iteration. For example, IntProgressionIterator(1, 5, 2) yields 1, 3, 5.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
