package app.referrer

import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import installreferrer.ReferrerClientImpl
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class DisconnectReferrerClient(it: CancellableContinuation<ReferrerDetails?>, client: InstallReferrerClient) :
    Function1<ReferrerDetails?,Unit> {
    private val it = it
    private val client = client
    override fun invoke(details: ReferrerDetails?) {
        // Resumes only while active, because resuming a finished continuation throws. This is
        // reached again whenever the callback repeats.
        if (it.isActive) {
            it.resume(details)
        }
        try {
            // The cast holds only for ReferrerClientImpl. Any other client throws here and is
            // caught, so teardown is skipped, but the result is already delivered.
            with((client as ReferrerClientImpl)) {
                state = 3
                // Unbinding from service
                if (serviceConnection != null) {
                    Log.isLoggable("InstallReferrerClient", Log.VERBOSE)
                    context.unbindService(serviceConnection!!)
                    // Clearing the connection after unbinding keeps a repeated call from unbinding
                    // twice.
                    serviceConnection = null
                }
                service = null
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
