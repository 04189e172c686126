// Stand-in for AppLovin MAX's MaxAd (the AppLovin SDK is not served here): the type of a loaded ad whose
// revenue, network, unit and placement the app reports. No ad is loaded in this build, so nothing
// implements it.
package com.applovin.mediation;

import androidx.annotation.Nullable;

public interface MaxAd {
    /** The impression's revenue in US dollars. */
    double getRevenue();

    @Nullable
    String getNetworkName();

    @Nullable
    String getAdUnitId();

    @Nullable
    String getPlacement();
}
