// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdError.
package com.google.android.gms.ads;

public class AdError {
}
