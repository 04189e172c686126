// Stand-in for com.google.android.gms.ads.nativead.NativeAd of the Google Mobile Ads SDK (not served by the
// registries here): a native ad with no content (AdLoader hands out empty ones); it earns nothing.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.OnPaidEventListener;

/**
 * It has none of the SDK's asset getters or destroy().
 */
public class NativeAd {
    private OnPaidEventListener onPaidEventListener;

    public NativeAd() {
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Told when an AdLoader has loaded a native ad. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
