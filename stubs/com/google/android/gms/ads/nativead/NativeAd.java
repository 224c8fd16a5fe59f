// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAd: a plain ad with a
// headline and a call to action, no body or images. Its impression and clicks are reported by the
// NativeAdView it is set on, to the AdListener given to the AdLoader.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private final AdListener adListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    /** Made by the stand-in AdLoader only. */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    // The stand-in invents no revenue, so the listener is never called.
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public void destroy() {
        destroyed = true;
    }

    void recordImpression() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    void recordClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }
}
