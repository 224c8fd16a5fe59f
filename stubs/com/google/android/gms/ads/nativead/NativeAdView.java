// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAdView: the container a
// native ad is bound into. Once it holds an ad and is on screen, the ad's impression is recorded; a tap
// on the call-to-action view is the ad's click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The stand-in's ad is tapped only through its call to action, so these views are not kept.
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(final NativeAd ad) {
        nativeAd = ad;
        if (callToActionView != null) {
            callToActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.recordClick();
                }
            });
        }
        if (isAttachedToWindow()) {
            ad.recordImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.recordImpression();
        }
    }
}
