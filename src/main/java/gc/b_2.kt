package gc

import java.util.NoSuchElementException

class b_2(first: Int, val x: Int, val w: Int) : IntIterator() {
    /**
     * y is false from the start when first already lies beyond x in the direction of w.
     */
    var y: Boolean = if (w > 0) first <= x else first >= x
    var z: Int = if (y) first else x

    override fun hasNext(): Boolean = y

    override fun nextInt(): Int {
        val value = z
        // Returning x ends the iteration. For example, b_2(1, 5, 2) yields 1, 3, 5.
        if (value == x) {
            if (!y) throw NoSuchElementException()
            y = false
        }
        else {
            z += w
        }
        return value
    }
}
