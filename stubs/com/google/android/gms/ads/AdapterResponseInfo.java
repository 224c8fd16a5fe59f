// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdapterResponseInfo. The stand-in's
// ResponseInfo never gives one.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    public String getAdSourceName() {
        return "";
    }
}
