// Stand-in for com.android.billingclient.api.QueryPurchasesParams of Google Play Billing
// (not served by the registries here): which product type ("inapp" or "subs") queryPurchasesAsync asks for.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    String productType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            if (productType == null) {
                throw new IllegalArgumentException("QueryPurchasesParams needs a product type");
            }
            return new QueryPurchasesParams(productType);
        }
    }
}
