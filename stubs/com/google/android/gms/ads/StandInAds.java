// Not a class of the real Google Mobile Ads SDK: the shared plumbing of this stand-in for it. Loads are
// answered on the main thread (a non-empty ad unit id loads a plain ad, an empty one fails), and a
// full-screen ad that is shown is handed to AdActivity, the plain screen that presents it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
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
                    outcome.failed(new LoadAdError());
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
        private FullScreenContentCallback fullScreenContentCallback;
        private boolean shown;

        public ResponseInfo getResponseInfo() {
            return new ResponseInfo();
        }

        public FullScreenContentCallback getFullScreenContentCallback() {
            return fullScreenContentCallback;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            fullScreenContentCallback = callback;
        }

        // The stand-in invents no revenue, so the listener is never called.
        public void setOnPaidEventListener(OnPaidEventListener listener) {
        }

        /** An ad shows once; a second show fails. */
        public void show(Activity activity) {
            if (shown) {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError());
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
