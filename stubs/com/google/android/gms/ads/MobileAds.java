// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the SDK the app uses is not
// served here). Loads do not depend on start-up, so there is nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
