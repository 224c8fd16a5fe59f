package app.ad

import adloader.AppAdLoader
import adloader.NativeAdWrapper
import adloader.NativeFailCallback
import adloader.NativeLoadCallback
import admodel.NativeAdItem
import adplace.AdPlace
import adspec.AdSpec
import android.content.Context
import android.os.RemoteException
import k5.d_2
import k5.s_2
import kotlinx.coroutines.suspendCancellableCoroutine
import l6.m_2
import r5.d2_2
import r5.e2_2
import r5.f0_2
import r5.i_2
import r5.o
import r5.o3_2
import r5.v3_2
import r5.w2_2
import r5.x2_2
import ads.appopen.g90
import ads.appopen.hs
import ads.appopen.m30
import ads.appopen.o90
import ads.appopen.v00
import ads.appopen.yq

object LoadController {
    /**
     * Returns null for unknown types or when loading fails.
     */
    suspend fun loadAd(context: Context, place: AdPlace, adSpec: AdSpec): NativeAdItem? {
        return when (adSpec.type) {
            "admob>>openad", "admob>>intad" -> {
                // Open and interstitial specs share one loader, which is returned only when load
                // reports success.
                val loader = AppAdLoader(adSpec, place)
                val loaded = loader.load(context)
                if (loaded) loader else null
            }
            "admob>>natad" -> {
                val loader = NativeAdWrapper(adSpec, place)
                // Builds a native ad loader and requests one ad; the callbacks resume the continuation
                val ok = suspendCancellableCoroutine<Boolean> { continuation ->
                    val adUnitId = adSpec.adUnitId
                    m_2.i(context, "context cannot be null")
                    val clientApi = o.f.b
                    val adapterCreator = v00()
                    val builderService = i_2(clientApi, context, adUnitId, adapterCreator).d(context, false) as f0_2
                    // Both callbacks share this continuation; the coroutine stays suspended until
                    // one resumes it or the caller cancels.
                    val loadCallback = NativeLoadCallback(loader, continuation)
                    try {
                        builderService.z2(m30(loadCallback))
                    } catch (e: RemoteException) {
                        o90.g(5)
                    }
                    val failCallback = NativeFailCallback(loader, continuation)
                    try {
                        builderService.s1(o3_2(failCallback))
                    } catch (e: RemoteException) {
                        o90.g(5)
                    }
                    val adLoader = try {
                        d_2(context, builderService.b(), v3_2.a)
                    } catch (e: RemoteException) {
                        o90.g(6)
                        d_2(context, w2_2(x2_2()), v3_2.a)
                    }
                    val requestBuilder = d2_2()
                    // Test device id added to every request
                    requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
                    val request = e2_2(requestBuilder)
                    yq.c(adLoader.b)
                    // Depending on both flags, the request is sent on the g90.b executor or
                    // directly on this thread.
                    if (hs.c.e() as Boolean && r5.p_2.d.c.a(yq.Z7) as Boolean) {
                        g90.b.execute(s_2(adLoader, request, 0))
                    } else {
                        try {
                            adLoader.c.y2(adLoader.a.a(adLoader.b, request))
                        } catch (e: RemoteException) {
                            o90.g(6)
                        }
                    }
                }
                if (ok) loader else null
            }
            else -> null
        }
    }
}
