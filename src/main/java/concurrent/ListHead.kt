package concurrent

/**
 * A list head is never removed: remove() throws and isRemoved is always false.
 */
open class ListHead : ListNode() {
    override fun remove(): Boolean = error("head cannot be removed")
    override val isRemoved get() = false
}
