/*
 * Saves one failed request body in FailedBodyStore's MMKV under a new key, then records that key
 * in the caller's shared key set. If that set is null or empty, invoke replaces it with a new set.
 */
package analytics

import android.util.Log
import kotlin.jvm.internal.Ref
import kotlin.math.absoluteValue

class AddFailedBodyTask(private val body: String, private val failedSet: Ref.ObjectRef<Set<String>>) :
    () -> Any? {
    override fun invoke(): Any? {
        FailedBodyStore.sequence++

        val sequence = FailedBodyStore.sequence
        val now = System.currentTimeMillis()
        // Key format: time_bodyHash_sequence
        val key = "${now}_${"$body".hashCode().absoluteValue}_${sequence}"

        FailedBodyStore.mmkv.encode(key, mutableSetOf(body))

        if (failedSet.element.isNullOrEmpty()) {
            failedSet.element = mutableSetOf(key)
        } else {
            (failedSet.element as MutableSet<String>).add(key)
        }

        return Log.d("TbaStore","add failed body to: $key, size: ${1}")
    }
}
