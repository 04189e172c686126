// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd of the Google Mobile Ads SDK (not served by the
// registries here). load answers on the main looper: with an empty ad when an ad unit id is given, else with the
// invalid-request error (1). No network, no paid events.
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * It has no show or setFullScreenContentCallback, unlike the SDK's RewardedAd, so a loaded ad is
 * never displayed and grants no reward.
 */
public final class RewardedAd {
    private OnPaidEventListener onPaidEventListener;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(
                        new LoadAdError(1, "Invalid request: no ad unit id", "com.google.android.gms.ads", null, null));
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }
}
