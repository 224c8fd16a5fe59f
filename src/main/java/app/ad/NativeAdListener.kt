package app.ad

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the native load with false when it fails; later counts the ad's impression and clicks.
 */
class NativeAdListener(
    private val wrapper: NativeAdWrapper,
    private val cont: CancellableContinuation<Boolean>
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        if (cont.isActive) cont.resume(false)
    }

    override fun onAdImpression() {
        addEarnCount("earn_shown")
        wrapper.callback?.onAdShown()
    }

    override fun onAdClicked() {
        addEarnCount("earn_click")
    }
}
