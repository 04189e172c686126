// Stand-in for com.google.android.gms.ads.AdSize of the Google Mobile Ads SDK (not served by the registries
// here): a banner size in dp. The adaptive size keeps the width asked and takes the standard banner height for
// it (50 dp, 60 dp from 468 dp wide, 90 dp from 728 dp wide).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed steps: 320 gives 50, 500 gives 60, 800 gives 90; the SDK also weighs the device's
        // screen height.
        int height = width >= 728 ? 90 : width >= 468 ? 60 : 50;
        return new AdSize(width, height);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
