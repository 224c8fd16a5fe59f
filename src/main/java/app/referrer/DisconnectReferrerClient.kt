package app.referrer

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class DisconnectReferrerClient(private val it: CancellableContinuation<ReferrerDetails?>, private val client: InstallReferrerClient) :
    Function1<ReferrerDetails?,Unit> {
    override fun invoke(details: ReferrerDetails?) {
        // Resumes only while active, because resuming a finished continuation throws. This is
        // reached again whenever the callback repeats.
        if (it.isActive) {
            it.resume(details)
        }
        try {
            // Unbinding from service. The client clears its connection after unbinding, so a
            // repeated call does not unbind twice.
            client.endConnection()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
