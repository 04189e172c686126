// Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK (not served by the registries
// here): the events of a banner or native ad load; each does nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdClosed callback.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
