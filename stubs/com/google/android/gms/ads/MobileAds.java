// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the SDK the app uses is not
// served here). It only records that start-up was asked for; loads do not depend on it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
