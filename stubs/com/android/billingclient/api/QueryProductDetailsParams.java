// Stand-in for com.android.billingclient.api.QueryProductDetailsParams of Google Play Billing
// (not served by the registries here): the products (id and type) that queryProductDetailsAsync asks for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    List<Product> productList() {
        return productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> productList;

        private Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            // This stub accepts a product list that mixes product types; Google Play Billing
            // rejects one whose products are not all of the same type, throwing
            // IllegalArgumentException.
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("QueryProductDetailsParams needs at least one product");
            }
            return new QueryProductDetailsParams(Collections.unmodifiableList(new ArrayList<>(productList)));
        }
    }

    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        String productId() {
            return productId;
        }

        String productType() {
            return productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null) {
                    throw new IllegalArgumentException("a queried product needs its id");
                }
                if (productType == null) {
                    throw new IllegalArgumentException("a queried product needs its type");
                }
                return new Product(productId, productType);
            }
        }
    }
}
