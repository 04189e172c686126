// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams of Google Play Billing
// (not served by the registries here): the token of the purchase to acknowledge.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * Package-private here; the Billing library exposes the token as the public
     * getPurchaseToken().
     */
    String purchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            if (purchaseToken == null) {
                throw new IllegalArgumentException("AcknowledgePurchaseParams needs a purchase token");
            }
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
