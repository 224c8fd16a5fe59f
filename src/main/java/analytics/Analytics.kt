/*
 * Builds analytics payloads as JSON, posts them, and caches the ones that fail so they can be
 * resent later. logEvent and sendAdPaidEvent each launch a coroutine on the IO scope that calls
 * sendOrCache. sendOrCache merges the common device fields with the caller's fields and sends the
 * body; after two failed attempts it stores the body in MMKV buckets whose keys are listed under
 * "key_failed_keys". A successful send calls sendFailedRequestsIfDue, which resends each cached
 * bucket under the mutex, limited to about once a minute, and deletes what the server accepted.
 * Edits to the buckets are synchronized on FailedBodyStore.
 */
package analytics

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.lifecycle.o
import app.util.CoroutineScopes
import app.util.DeviceUtils
import com.google.android.gms.ads.AdValue
import com.google.gson.JsonObject
import device.DeviceIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Response as HttpResponse
import prefs.AppPrefs
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class Analytics {

    /**
     * Fills params in place with two nested objects, "thigh" and "nelson", and returns that same
     * instance; an existing property under either name is replaced.
     */
    suspend fun buildCommonParams(params: JsonObject, logId: String): JsonObject {
        val thigh = JsonObject().apply {
            addProperty("ip_cou", o.A.ipCountry())
            addProperty("birth_cou", o.A.birthCountry())
            addProperty("ren_dy", o.A.installDay())
            o.A.c()
            addProperty("dev_brand", Build.MANUFACTURER)
            addProperty("ety_wy", o.B)
            addProperty("tye_chk", o.A.referrerResult())
        }
        params.add("thigh", thigh)

        val jsonObject = JsonObject().apply {
            // An unknown IP is sent as an empty string rather than JSON null.
            addProperty("ax", AppPrefs.getUserIp() ?: "")
            addProperty("deltoid", logId)
            // rawOffset is milliseconds from UTC without daylight saving, and integer division
            // keeps whole hours truncated toward zero: 19,800,000 (UTC+5:30) gives 5, and
            // -12,600,000 (UTC-3:30) gives -3.
            val timeZone = (TimeZone.getDefault().rawOffset / (1000 * 60 * 60)).toInt()
            addProperty("urge", timeZone)
            addProperty("convulse", System.currentTimeMillis())
            val telephonyManager = DeviceUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            addProperty("rosebush", telephonyManager.networkOperator)
            addProperty("swelt", "puzzle")
            addProperty("chromium", "com.cleaner.space.cleanapp")
            addProperty("suicide", DeviceIds.screenSize())
            addProperty("eng", "1.3.3")
            addProperty("auerbach", AppPrefs.getTbaDistinctId())
            addProperty("erotica", Locale.getDefault().country)
            addProperty("dugong", AppPrefs.getDeviceId())
            addProperty("southern", Build.BRAND)
            addProperty("glimpse", DeviceIds.isPluggedIn())
            val resources = DeviceUtils.getAppContext().resources
            addProperty("splash", resources.displayMetrics.densityDpi.toString())
            addProperty("palazzo", Build.MANUFACTURER)
            addProperty("bucket", Build.MODEL)
            addProperty("gorgeous", DeviceIds.language())
            addProperty("gorilla", Build.VERSION.RELEASE)
            val advertisingId = DeviceIds.advertisingId()
            addProperty("degree", advertisingId)
            addProperty("dull", Build.CPU_ABI)
        }
        params.add("nelson", jsonObject)
        return params
    }

    /**
     * The Bundle is read later on an IO thread, so changes made to it before the coroutine runs
     * are included. The event's fields go under a property named after the event, beside "bey",
     * which repeats that name.
     */
    fun logEvent(eventName: String, value: Bundle) {
        value.toString()
        CoroutineScopes.ioScope.launch {
            sendOrCache(instance) {
                addProperty("bey", eventName)
                val jsonObject = JsonObject()
                for (key in value.keySet()) {
                    // Every value is flattened to its toString() form, so nested Bundles or arrays
                    // arrive as text; a null value stays JSON null.
                    jsonObject.addProperty(key, value.get(key)?.toString())
                }
                add(eventName, jsonObject)
            }
        }
    }

    /**
     * Reports one paid-ad event as the "posh" object, sent asynchronously; valueMicros is passed
     * unscaled, so 1,500,000 means 1.5 units of currencyCode.
     */
    fun sendAdPaidEvent(
        adId: String,
        adPosition: String,
        format: String,
        adCurPos: String,
        realId: String,
        adInfo: AdValue
    ) {
        CoroutineScopes.ioScope.launch {
            sendOrCache(instance) {
                val posh = JsonObject().apply {
                    addProperty("lao", adInfo.valueMicros)
                    addProperty("aviate", adInfo.currencyCode)
                    addProperty("faustus", adCurPos)
                    addProperty("showcase", "admob")
                    addProperty("washy", adId)
                    addProperty("shrewd", adPosition)
                    addProperty("ornery", realId)
                    addProperty("ancestor", "")
                    addProperty("swishy", format)
                    // Maps the AdValue precision constants 1, 2 and 3 to names; 0 or any other
                    // value becomes "UNKNOWN".
                    addProperty("gershwin", when(adInfo.precisionType){
                            1 -> {
                                "ESTIMATED"
                            }
                            2 -> {
                                "PUBLISHER_PROVIDED"
                            }
                            3 -> {
                                "PRECISE"
                            }
                            else -> {
                                "UNKNOWN"
                            }
                        }
                    )
                    addProperty("marksman", AppPrefs.getUserIp() ?: "")
                    addProperty("slurry", AppPrefs.getUserIp() ?: "")
                }
                add("posh", posh)
            }
        }
    }

    fun sendFailedRequestsIfDue() {
        // A call within 60,000 ms of the last flush start returns at once; because lastSendTime
        // starts at 0, the first call always flushes. The check runs before the lock, so callers
        // arriving in the same window can each launch a flush, and the mutex then runs those
        // flushes one after another.
        if (System.currentTimeMillis() - lastSendTime <= 60 * 1000) return

        CoroutineScopes.ioScope.launch {
            mutex.withLock {
                // The time is stamped when the flush starts, not when it ends, so the next window
                // counts from the start of a slow flush.
                lastSendTime = System.currentTimeMillis()
                val failedBodies = FailedBodyStore.failedBodies
                // A null store means nothing is cached; each pair is a bucket key and its bodies,
                // and each bucket is sent as one request.
                failedBodies?.forEach {
                    sendFailedRequest(instance, it.first, it.second)
                }
            }
        }
    }

    companion object {
        val instance = Analytics()
        val mutex = Mutex()
        /**
         * Epoch milliseconds of the last flush start; it is written under the mutex but read
         * without it.
         */
        var lastSendTime = 0L

        /**
         * Public entry point that always reports through the shared instance.
         */
        suspend fun sendOrCache(p: suspend JsonObject.() -> Unit) = sendOrCache(instance, p)

        private suspend fun sendOrCache(
            analytics: Analytics,
            p: (suspend JsonObject.() -> Unit)?
        ) {
            // The log ID is a random UUID with a persisted counter appended, and the counter is
            // bumped for the next call: a stored 7 yields "<uuid>7" and leaves 8.
            val logId = UUID.randomUUID().toString().plus(AppPrefs.mmkv.decodeInt("tba_log_id", 0).also {
                AppPrefs.mmkv.encode("tba_log_id", it + 1)
            })

            val params = JsonObject().apply {
                instance.buildCommonParams(this, logId)
                // The caller's block runs after the common fields, so it can overwrite any of
                // them.
                p?.invoke(this)
            }

            val body = params.toString()
            val failedBodyRequest = SendTbaRequest(body, logId)
            val response: HttpResponse? = failedBodyRequest()
            // A null response and any code other than 200 both count as failure.
            if (response?.code == 200) {
                analytics.sendFailedRequestsIfDue()
                o.A.g("opa_b", 2)
            } else {
                // One retry after six seconds; the delay suspends the coroutine rather than
                // blocking a thread.
                delay(6 * 1000L)
                val retryResponse: HttpResponse? = failedBodyRequest()
                if (retryResponse?.code == 200) {
                    analytics.sendFailedRequestsIfDue()
                } else {
                    // Locking on FailedBodyStore keeps this append from interleaving with
                    // sendFailedRequest's cleanup of the same buckets.
                    synchronized(FailedBodyStore) {
                        var failedKeys: MutableSet<String>? = FailedBodyStore.mmkv.decodeStringSet("key_failed_keys", null)
                        // Stores the body under a fresh key and registers that key as failed.
                        val storeInNewKey = {
                            val newKey = UUID.randomUUID().toString()
                            FailedBodyStore.mmkv.encode(newKey, mutableSetOf(body))
                            failedKeys = (failedKeys ?: mutableSetOf()).apply { add(newKey) }
                        }
                        if (failedKeys.isNullOrEmpty()) {
                            storeInNewKey()
                        } else {
                            var stored = false
                            // Appends to the first listed bucket holding fewer than 26 bodies,
                            // skipping buckets that are missing or full; if none has room, a new
                            // bucket is made. A body equal to one already in the bucket is
                            // absorbed by the set but still counts as stored.
                            for (key in failedKeys!!) {
                                val bodies: MutableSet<String>? = FailedBodyStore.mmkv.decodeStringSet(key)
                                if (bodies == null || bodies.size >= 26) {
                                    continue
                                }
                                bodies.add(body)
                                FailedBodyStore.mmkv.encode(key, bodies)
                                bodies.size
                                stored = true
                                break
                            }
                            if (!stored) {
                                storeInNewKey()
                            }
                        }
                        // The key list is written after the bucket, so a listed key normally
                        // points to stored data.
                        FailedBodyStore.mmkv.encode("key_failed_keys", failedKeys)
                    }
                }
            }
        }

        /**
         * Resends one whole bucket as the string form of its set and blocks inside the flush's
         * mutex. On failure nothing changes, so the bucket is tried again at the next due flush.
         */
        private fun sendFailedRequest(
            analytics: Analytics,
            key: String,
            bodies: Set<String>
        ) {
            val logId = UUID.randomUUID().toString().plus(AppPrefs.mmkv.decodeInt("tba_log_id", 0).also {
                AppPrefs.mmkv.encode("tba_log_id", it + 1)
            })

            val failedBodyRequest = ResendTbaRequest(bodies.toString(), logId)
            val response: HttpResponse? = failedBodyRequest()
            if (response?.code == 200) {
                o.A.g("opa_b", 2)
                synchronized(FailedBodyStore) {
                    val failedKeys: MutableSet<String>? = FailedBodyStore.mmkv.decodeStringSet("key_failed_keys", null)
                    // Bodies cached under the key while it was being sent stay for the next flush.
                    val left = FailedBodyStore.mmkv.decodeStringSet(key).orEmpty() - bodies
                    // For example, if {A, B} was sent while the bucket now holds {A, B, C}, left
                    // is {C} and the bucket keeps only C. If left is empty, the key is dropped
                    // from the list and the bucket is deleted.
                    if (left.isNotEmpty()) {
                        FailedBodyStore.mmkv.encode(key, left)
                    } else if (failedKeys != null && failedKeys.contains(key)) {
                        failedKeys.remove(key)
                        FailedBodyStore.mmkv.encode("key_failed_keys", failedKeys)
                        FailedBodyStore.mmkv.remove(key)
                    }
                }
            }
        }
    }
}
