package gc

import app.buffer.CommonUtils

/**
 * An Int progression: first is the first value, last the last one reached with step.
 */
open class IntProgression(start: Int, endInclusive: Int, step: Int) : Iterable<Int> {
    @JvmField
    val first: Int = start

    @JvmField
    val last: Int = CommonUtils.lastProgressionElement(start, endInclusive, step)

    @JvmField
    val step: Int = step

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}
