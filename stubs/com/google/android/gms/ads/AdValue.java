// Stand-in for com.google.android.gms.ads.AdValue of the Google Mobile Ads SDK (not served by the registries
// here): the money an ad earned. The stand-in's ads earn nothing, so it never makes one.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's getPrecisionType.
 */
public final class AdValue {
    private final String currencyCode;
    private final long valueMicros;

    AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
