/*
 * The head node of a lock-free linked list: remove always throws IllegalStateException, and
 * isRemoved is always false.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package concurrent

import kotlinx.coroutines.internal.LockFreeLinkedListNode as ListNode

open class ListHead : ListNode() {
    override fun remove(): Boolean = error("head cannot be removed")
    override val isRemoved get() = false
}
