// Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads SDK (not served by the registries
// here): loads native ads. loadAd answers on the main looper: with an ad unit id and a native-ad listener, it hands
// an empty NativeAd to that listener, then calls AdListener.onAdLoaded; otherwise AdListener.onAdFailedToLoad with
// the invalid-request code (1). No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.adListener = builder.adListener;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
    }

    /**
     * The request is ignored, so no targeting or network extras reach any network.
     */
    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> {
            String missing = adUnitId == null || adUnitId.isEmpty() ? "no ad unit id"
                    : nativeAdLoadedListener == null ? "no ad format asked" : null;
            if (missing != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(
                            new LoadAdError(1, "Invalid request: " + missing, "com.google.android.gms.ads", null, null));
                }
                return;
            }
            nativeAdLoadedListener.onNativeAdLoaded(new NativeAd());
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // Kept, but loadAd never reads them; the SDK applies them to the native ads it loads.
            this.nativeAdOptions = options;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
