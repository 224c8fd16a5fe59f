/*
 * Skips ClockCheck when the stored clock result already equals "kulak". Otherwise it fetches a
 * result and stores it under "clock_result". A non-null result is passed to o.g as "1" or "2",
 * together with the elapsed seconds.
 */
package app.referrer

import androidx.lifecycle.o
import app.diagnostics.ClockCheck
import kotlinx.coroutines.CoroutineScope
import prefs.AppPrefs
import kotlin.math.ceil

internal suspend fun CoroutineScope.runClockCheck() {
    if(AppPrefs.getClockResult() == "kulak"){return}
    val time = System.currentTimeMillis()
    val result = ClockCheck.fetchResult()
    AppPrefs.mmkv.encode("clock_result", result)
    result?.apply {
        // Logs the result and the elapsed seconds of the check
        o.g(o.A,"ck_tr",0,{
            it.putString("space", if (this == "kulak") "1" else "2")
            // Rounds up to whole seconds, so 1500 ms gives 2. Anything above 99 seconds is sent as
            // "999".
            val delay = ceil((System.currentTimeMillis() - time) / 1000f).toInt()
            it.putString("space1", if (delay > 99) "999" else delay.toString())
        },2)
    }
}
