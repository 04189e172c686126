// Stand-in for the Adjust SDK's AdjustAdRevenue (not served here): revenue from one ad impression, with
// the ad network, unit and placement that the app reports.
package com.adjust.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdjustAdRevenue {
    private final String source;
    /**
     * Stored but never read, unlike the Adjust SDK, which sends these values with the ad revenue.
     */
    private Double revenue;
    private String currency;
    private String adRevenueNetwork;
    private String adRevenueUnit;
    private String adRevenuePlacement;

    public AdjustAdRevenue(@NonNull String source) {
        this.source = source;
    }

    public void setRevenue(@Nullable Double revenue, @Nullable String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(@Nullable String adRevenueNetwork) {
        this.adRevenueNetwork = adRevenueNetwork;
    }

    public void setAdRevenueUnit(@Nullable String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    public void setAdRevenuePlacement(@Nullable String adRevenuePlacement) {
        this.adRevenuePlacement = adRevenuePlacement;
    }

    @NonNull
    String getSource() {
        return source;
    }
}
