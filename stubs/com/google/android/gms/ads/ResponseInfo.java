// Stand-in for Google Mobile Ads' com.google.android.gms.ads.ResponseInfo. The stand-in's plain ads
// come from no mediated network, so there is no loaded adapter.
package com.google.android.gms.ads;

public class ResponseInfo {
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return null;
    }
}
