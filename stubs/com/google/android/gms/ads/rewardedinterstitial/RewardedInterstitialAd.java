// Stand-in for com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd of the Google Mobile Ads
// SDK (not served by the registries here): the app only keeps a (null) reference of this type, so it has no members.
package com.google.android.gms.ads.rewardedinterstitial;

public abstract class RewardedInterstitialAd {
}
