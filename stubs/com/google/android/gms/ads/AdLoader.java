// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader (native ads): a load with a
// non-empty ad unit id gives a plain native ad, an empty one fails through the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored, and the answer, posted to the main looper, depends only on whether
     * the ad unit id is empty; the real loader fetches an ad using the request.
     */
    public void loadAd(AdRequest request) {
        StandInAds.answerLoad(adUnitId, new StandInAds.Outcome() {
            @Override
            public void loaded() {
                if (nativeListener != null) {
                    nativeListener.onNativeAdLoaded(new NativeAd(adListener));
                }
            }

            @Override
            public void failed(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
