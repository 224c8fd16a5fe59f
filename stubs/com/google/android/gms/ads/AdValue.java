// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdValue: the value a paid event reports.
// The stand-in SDK never makes one (it invents no revenue); only a real ad network would.
package com.google.android.gms.ads;

public class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
