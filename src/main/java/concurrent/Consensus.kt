/*
 * Settles a single shared result for each instance: the first proposal stored by compare-and-set
 * wins, and every caller then completes with that winner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // kotlinx's own "no decision yet" marker is internal

package concurrent

import kotlinx.coroutines.internal.NO_DECISION
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class Consensus<in T> : Descriptor() {
    /**
     * Holds NO_DECISION until one decision is stored; after that it does not change.
     */
    @Volatile
    private var _consensus: Any? = NO_DECISION

    /**
     * If no decision exists yet, the caller proposes one; a decision stored in the meantime, or a
     * failed compare-and-set, makes it adopt the stored value instead of its own.
     */
    final override fun decide(input: Any?): Any? {
        var result = _consensus
        if (result === NO_DECISION) {
            result = propose(input as T).let {
                _consensus.takeIf { result -> result !== NO_DECISION }
                    ?: if (updater.compareAndSet(this, NO_DECISION, it)) it else _consensus
            }
        }
        // now result = _consensus
        complete(input as T, result)
        return result
    }

    abstract fun propose(input: T): Any?
    abstract fun complete(input: T, result: Any?)

    companion object {
        val updater = AtomicReferenceFieldUpdater.newUpdater(
            Consensus::class.java,
            Any::class.java,
            "_consensus"
        )
    }
}
