// Not a class of the real Google Mobile Ads SDK: the shared plumbing of this stand-in for it. Loads are
// answered on the main thread (a non-empty ad unit id loads a plain ad, an empty one fails), and a
// full-screen ad that is shown is handed to AdActivity, the plain screen that presents it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    static final String DOMAIN = "com.google.android.gms.ads";
    private static FullScreen showing;

    private StandInAds() {
    }

    public interface Outcome {
        void loaded();

        void failed(LoadAdError error);
    }

    public static void answerLoad(final String adUnitId, final Outcome outcome) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    outcome.failed(new LoadAdError(1, "Invalid request: empty ad unit id", DOMAIN));
                } else {
                    outcome.loaded();
                }
            }
        });
    }

    static FullScreen takeShowing() {
        FullScreen ad = showing;
        showing = null;
        return ad;
    }

    /** What the interstitial and app-open ads share: one show, presented by AdActivity. */
    public abstract static class FullScreen {
        private final String adUnitId;
        private FullScreenContentCallback fullScreenContentCallback;
        private OnPaidEventListener onPaidEventListener;
        private boolean shown;

        protected FullScreen(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public ResponseInfo getResponseInfo() {
            return new ResponseInfo();
        }

        public FullScreenContentCallback getFullScreenContentCallback() {
            return fullScreenContentCallback;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            fullScreenContentCallback = callback;
        }

        public OnPaidEventListener getOnPaidEventListener() {
            return onPaidEventListener;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            onPaidEventListener = listener;
        }

        /** An ad shows once; a second show fails. */
        public void show(Activity activity) {
            if (shown) {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", DOMAIN));
                }
                return;
            }
            shown = true;
            showing = this;
            activity.startActivity(new Intent(activity, AdActivity.class));
        }

        void onShown() {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
            }
        }

        void onClicked() {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdClicked();
            }
        }

        void onClosed() {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        }
    }
}
