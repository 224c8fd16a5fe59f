package gc

import app.buffer.CommonUtils

/**
 * An Int progression: w is the first value, x the last one reached with step y.
 */
open class a_2(start: Int, endInclusive: Int, step: Int) : Iterable<Int> {
    @JvmField
    val w: Int = start

    @JvmField
    val x: Int = CommonUtils.lastProgressionElement(start, endInclusive, step)

    @JvmField
    val y: Int = step

    open fun isEmpty(): Boolean = if (y > 0) w > x else w < x

    override fun iterator(): IntIterator = b_2(w, x, y)
}
