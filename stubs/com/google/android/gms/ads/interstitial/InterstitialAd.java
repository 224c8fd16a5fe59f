// Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd: a load with a
// non-empty ad unit id gives a plain ad; show() opens AdActivity.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd extends StandInAds.FullScreen {
    private InterstitialAd() {
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        StandInAds.answerLoad(adUnitId, new StandInAds.Outcome() {
            @Override
            public void loaded() {
                callback.onAdLoaded(new InterstitialAd());
            }

            @Override
            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }
}
