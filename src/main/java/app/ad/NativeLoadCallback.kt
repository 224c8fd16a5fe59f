package app.ad

import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Keeps the loaded native ad in wrapper and resumes the load with true.
 */
class NativeLoadCallback(
    private val wrapper: NativeAdWrapper,
    private val cont: CancellableContinuation<Boolean>
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        wrapper.nativeAd = ad
        wrapper.loadTime = System.currentTimeMillis()
        ad.setOnPaidEventListener { wrapper.onPaid("native", ad.responseInfo, it) }
        if (cont.isActive) cont.resume(true)
    }
}
