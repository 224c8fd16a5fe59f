// Stand-in for Google Mobile Ads' com.google.android.gms.ads.appopen.AppOpenAd: a load with a non-empty
// ad unit id gives a plain ad; show() opens AdActivity.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd extends StandInAds.FullScreen {
    private AppOpenAd() {
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final AppOpenAdLoadCallback callback) {
        StandInAds.answerLoad(adUnitId, new StandInAds.Outcome() {
            @Override
            public void loaded() {
                callback.onAdLoaded(new AppOpenAd());
            }

            @Override
            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
