// Stand-in for com.google.android.gms.ads.OnPaidEventListener of the Google Mobile Ads SDK (not served by the
// registries here): told when an ad earned money (never, with the stand-in's ads).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
