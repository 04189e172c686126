// Stand-in for the Adjust SDK's AdjustPlayStoreSubscription (not served here): one Google Play
// subscription purchase, as the app reports it.
package com.adjust.sdk;

import androidx.annotation.Nullable;

public final class AdjustPlayStoreSubscription {
    /**
     * Stored but never read, unlike the Adjust SDK, which sends them to its servers.
     */
    private final long price;
    private final String currency;
    private final String sku;
    private final String orderId;
    private final String signature;
    private final String purchaseToken;
    private long purchaseTime;

    public AdjustPlayStoreSubscription(long price, @Nullable String currency, @Nullable String sku,
            @Nullable String orderId, @Nullable String signature, @Nullable String purchaseToken) {
        this.price = price;
        this.currency = currency;
        this.sku = sku;
        this.orderId = orderId;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
