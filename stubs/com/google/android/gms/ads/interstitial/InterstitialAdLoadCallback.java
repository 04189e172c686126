// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback of the Google Mobile Ads SDK
// (not served by the registries here): told how an interstitial load ended; each does nothing unless overridden.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * It has no AdLoadCallback superclass, unlike the SDK's.
 */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
