/*
 * Holds the MMKV instance for undelivered bodies and rebuilds them as key and body-set pairs from
 * the key list stored under key_failed_keys.
 */
package analytics

import com.tencent.mmkv.MMKV

object FailedBodyStore {
    /**
     * Returns null when the key list is missing or empty. Keys whose body set can't be decoded are
     * skipped, so the returned list may still be empty.
     */
    @get:Synchronized
    val failedBodies: List<Pair<String, Set<String>>>?
        get() {
            val keySet = mmkv.decodeStringSet("key_failed_keys", null)

            if (keySet == null || keySet.isEmpty()) {
                return null
            }

            val result: ArrayList<Pair<String, Set<String>>> = ArrayList()

            for (key in keySet) {
                val body: Set<String>? = mmkv.decodeStringSet(key)

                if (body != null) {
                    result.add(Pair(key, body))
                }
            }

            return result
        }

    /**
     * Keeps keys distinct within one millisecond, but lives only in memory and starts at 0 in each
     * process.
     */
    var sequence = 0
    val mmkv: MMKV by lazy {
        MMKV.mmkvWithID("message_data", 2)
    }
}
