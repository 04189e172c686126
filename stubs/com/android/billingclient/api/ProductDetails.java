// Stand-in for com.android.billingclient.api.ProductDetails of Google Play Billing (not served by the
// registries here): one product of the catalogue that the app gives BillingClient (BillingClient.products).
// An "inapp" product has a one-time offer; a "subs" product has one offer whose pricing phases are an optional
// free trial followed by the recurring price. Prices are placeholders in one currency (BillingClient.CURRENCY).
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * billingPeriod and freeTrialPeriod are ISO 8601 periods ("P1W", "P3D"); they matter only for "subs";
     * freeTrialPeriod may be null for no trial.
     */
    ProductDetails(String productId, String productType, String title, long priceAmountMicros,
                   String billingPeriod, String freeTrialPeriod) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            List<PricingPhase> phases = new ArrayList<>();
            if (freeTrialPeriod != null && !freeTrialPeriod.isEmpty()) {
                phases.add(new PricingPhase(0L, freeTrialPeriod));
            }
            phases.add(new PricingPhase(priceAmountMicros, billingPeriod));
            // Here the token is built from the product id, so tests can predict it, whereas the
            // library's offer tokens are opaque strings that Play returns.
            String offerToken = "offer:" + productId + (phases.size() > 1 ? ":trial" : ":base");
            this.subscriptionOfferDetails = Collections.singletonList(
                    new SubscriptionOfferDetails(offerToken, new PricingPhases(phases)));
            this.oneTimePurchaseOfferDetails = null;
        } else {
            this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros);
            this.subscriptionOfferDetails = null;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    /** Null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    /** Null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", productType=" + productType + ", title=" + title + "}";
    }

    static String format(long priceAmountMicros) {
        if (priceAmountMicros == 0L) {
            return "Free";
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(BillingClient.CURRENCY));
        return format.format(priceAmountMicros / 1_000_000.0);
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            return format(priceAmountMicros);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return BillingClient.CURRENCY;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = Collections.unmodifiableList(pricingPhaseList);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(long priceAmountMicros, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() {
            return format(priceAmountMicros);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return BillingClient.CURRENCY;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
