/*
 * Runs two independent jobs in one coroutine scope. The first reads the Play install referrer,
 * retrying up to three times, and sorts it into a pass or fail category. The second fetches a
 * ClockCheck result. Both jobs cache what they find in AppPrefs.mmkv, so a later run can skip work
 * already done. awaitReferrerDetails turns the client's callback-style connection into a single
 * suspending call.
 */
package app.referrer

import androidx.lifecycle.o
import analytics.sendReferrer
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import com.elrerel.cleaner.ui.app.MyApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import prefs.AppPrefs
import app.diagnostics.ClockCheck
import kotlin.math.ceil

object ReferrerStartCoroutine {

    /**
     * Because coroutineScope waits for its children, this returns only after both launched jobs
     * finish. A failure in one job cancels the other and is rethrown here.
     */
    suspend operator fun invoke() {
        coroutineScope {
            ReferrerScopeCoroutine.invoke(this)
        }
    }

    object ReferrerScopeCoroutine {
        /**
         * This launches the two jobs and returns at once; the caller's scope does the waiting.
         */
        suspend fun invoke(scope: CoroutineScope) {
            run {
                scope.launch {
                    // An earlier stored pass short-circuits the whole referrer path, including
                    // sendReferrer and the prefs writes below.
                    if (AppPrefs.isReferrerPass()) {
                        o.g("user_a")
                        return@launch
                    }
                    val startTime = System.currentTimeMillis()
                    o.g("ista_refer_start")
                    var referResult: String? = null
                    // With three attempts that all come back empty, the loop sleeps 2 s after each
                    // one, including the last, which adds about 6 s of delay.
                    var attempts = 3

                    // Query the install referrer up to three times, pausing between empty results
                    while (referResult.isNullOrEmpty() && attempts > 0) {
                        attempts--

                        val context =   MyApp.getAppContext()
                        // A fresh client is built on each attempt from the application context.
                        val referrerClient = InstallReferrerClient.newBuilder(context).build()

                        // A null here, from a failed or refused connection, counts as an empty
                        // result and leads to another attempt.
                        val details = awaitReferrerDetails(referrerClient)

                        // sendReferrer runs for every non-null result, so it can run up to three
                        // times in one call.
                        referResult = if (details != null) {
                            sendReferrer(details)
                            details.installReferrer
                        } else {
                            null
                        }

                        if (referResult.isNullOrEmpty()) {
                            delay(2000)
                        }
                    }

                    if (!referResult.isNullOrEmpty()) {
                        o.g("ista_refer_end") {
                            // Elapsed time is rounded up to whole seconds. For example, 4300 ms
                            // gives 4.3 s, which becomes "5".
                            val elapsedMillis = System.currentTimeMillis() - startTime
                            val elapsedSeconds = elapsedMillis / 1000f

                            putString(
                                "space",
                                ceil(elapsedSeconds).toInt().toString()
                            )
                        }
                    }

                    val prefs = AppPrefs

                    // Ad-attributed referrers pass; organic or missing ones do not
                     val isPass= run {

                        // Order matters: the first matching substring wins. A referrer holding
                        // both "fb4a" and "gclid" is stored as "fb". The URL-encoded "not%20set"
                        // and the plain "not set" both map to "gg".
                        when{
                            referResult?.contains("fb4a") == true -> {
                                prefs.mmkv.putString("app_referrer_result", "fb")
                                o.g("rr_t") { SpaceOneLogger(this) }
                                true
                            }
                            referResult?.contains("gclid") == true -> {
                                prefs.mmkv.putString("app_referrer_result", "gg")
                                o.g("rr_t") { SpaceTwoLogger(this) }
                                true
                            }
                            referResult?.contains("not%20set") == true -> {
                                prefs.mmkv.putString("app_referrer_result", "gg")
                                o.g("rr_t") { SpaceThreeLogger(this) }
                                true
                            }
                            referResult?.contains("not set") == true -> {
                                prefs.mmkv.putString("app_referrer_result", "gg")
                                o.g("rr_t") { SpaceFourLogger(this) }
                                true
                            }
                            referResult?.contains("youtubeads") == true -> {
                                prefs.mmkv.putString("app_referrer_result", "gg")
                                o.g("rr_t") { SpaceFiveLogger(this) }
                                true
                            }
                            else -> {
                                // Only results that match none of the pass markers reach here. A
                                // null or empty referrer stores the string "null", not a missing
                                // value.
                                when{
                                    referResult?.contains("organic") == true ->{
                                        prefs.mmkv.putString("app_referrer_result", "organic")
                                        o.g("rr_f") { SpaceOneAltLogger(this) }

                                    }
                                    else -> {
                                        prefs.mmkv.putString("app_referrer_result", "null")
                                        o.g("rr_f") { SpaceTwoAltLogger(this) }
                                    }
                                }
                                false
                            }
                        }
                    }


                    if (isPass){
                        o.g("user_a")
                    }else{
                        o.g("user_b")

                    }
                    // A true value stored here makes later runs take the early exit, provided
                    // AppPrefs.isReferrerPass reads this key.
                    prefs.mmkv.putBoolean("referrer_is_pass", isPass)

                }
            }
            scope.launch {

                val hasClockResult = AppPrefs.getClockResult()
                // A stored "kulak" skips the fetch entirely; any other stored value, or none,
                // fetches again.
                if (hasClockResult == "kulak") return@launch
                val startTime = System.currentTimeMillis()

                val clockResult =
                    ClockCheck.fetchResult()

                // The result is written even when it is null, replacing any earlier value.
                AppPrefs.mmkv
                    .putString("clock_result", clockResult)

                // The "ck_tr" event is sent only for a non-null result: "space" is "1" for "kulak"
                // and "2" otherwise.
                clockResult?.let {

                    o.g("ck_tr") {
                        putString(
                            "space", when(clockResult){
                                "kulak" -> "1"
                                else -> "2"
                            }
                        )
                        val elapsedMillis = System.currentTimeMillis() - startTime
                        val elapsedSeconds = elapsedMillis / 1000f

                        val value = ceil(elapsedSeconds).toInt()
                        // Seconds are capped for reporting. For example, 150 s is sent as "999",
                        // while 42 s is sent as "42".
                        putString("space1",   when {
                            value >= 100 -> "999"
                            else -> value.toString()
                        })

                    }

                }
            }
        }

        /**
         * This suspends until the connection callback resumes cont; cancelling the caller cancels
         * the wait.
         */
        private suspend fun awaitReferrerDetails(client: InstallReferrerClient): ReferrerDetails? =
            suspendCancellableCoroutine { cont ->
                val callback = DisconnectReferrerClient(cont, client)

                try {
                    client.startConnection(
                        ReferrerStateCallback(callback, client)
                    )
                } catch (e: Exception) {
                    // If startConnection throws, null goes to the same handler used for connection
                    // results, so the exception does not escape the coroutine.
                    callback(null)
                }
            }
    }
}
