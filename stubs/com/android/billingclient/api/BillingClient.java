// Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing (com.android.billingclient:billing,
// not served by the registries here). No store and no network: it connects at once (onBillingSetupFinished OK);
// product details come from the catalogue the app configures (setProductCatalogue / products), for exactly the
// ids and type asked; queryPurchasesAsync finds no purchases; launchBillingFlow ends USER_CANCELED; acknowledge and
// consume answer OK. It never reports a payment by itself: only a test's own call to addTestPurchase makes
// queryPurchasesAsync return a purchase. Answers are posted to the main looper, as the real client answers later.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    /** The one currency of the catalogue's placeholder prices. */
    public static final String CURRENCY = "USD";

    /**
     * The product catalogue, product id to details, that queryProductDetailsAsync answers from. The app fills it
     * with setProductCatalogue (its item JSON); it may be read or cleared directly.
     */
    public static final Map<String, ProductDetails> products = new ConcurrentHashMap<>();

    // Purchases handed in by tests only (addTestPurchase); empty unless a test adds one.
    private static final List<Purchase> testPurchases = new CopyOnWriteArrayList<>();

    // Response code for a call made while not connected (not among the codes the app names).
    private static final int SERVICE_DISCONNECTED = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;
    private volatile boolean ended;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // ---- catalogue and test hooks (stand-in only) ----

    /**
     * Replaces the catalogue with the items of the app's item JSON (RemoteConfigDefaults.itemStoreConfig):
     * an array of objects with "item" (product id), "title" and "type" ("subs" or "inapp"; missing means "inapp").
     * Optional keys: "billingPeriod" (ISO 8601, else taken from the title or id: week P1W, year P1Y, else P1M),
     * "freeTrialPeriod" (ISO 8601, e.g. "P3D"; none if absent) and "priceMicros" (else a placeholder price:
     * inapp 9.99, P1W 1.99, P1M 4.99, P1Y 29.99, in CURRENCY).
     */
    public static void setProductCatalogue(String itemsJson) {
        Map<String, ProductDetails> parsed = new ConcurrentHashMap<>();
        try {
            JSONArray items = new JSONArray(itemsJson);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String id = item.optString("item");
                if (id.isEmpty()) {
                    continue;
                }
                String title = item.optString("title", id);
                String type = ProductType.SUBS.equals(item.optString("type")) ? ProductType.SUBS : ProductType.INAPP;
                String period = item.optString("billingPeriod", periodOf(title + " " + id));
                String trial = item.optString("freeTrialPeriod", null);
                long micros = item.has("priceMicros") ? item.getLong("priceMicros") : placeholderMicros(type, period);
                parsed.put(id, new ProductDetails(id, type, title, micros, period, trial));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a product catalogue: " + e.getMessage(), e);
        }
        products.clear();
        products.putAll(parsed);
    }

    /** For tests: queryPurchasesAsync returns this purchase from now on (until consumed or cleared). */
    public static void addTestPurchase(Purchase purchase) {
        testPurchases.add(purchase);
    }

    /** For tests: forget every purchase given with addTestPurchase. */
    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    private static String periodOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.contains("week")) {
            return "P1W";
        }
        if (lower.contains("year") || lower.contains("annual")) {
            return "P1Y";
        }
        return "P1M";
    }

    private static long placeholderMicros(String type, String period) {
        if (ProductType.INAPP.equals(type)) {
            return 9_990_000L;
        }
        switch (period) {
            case "P1W":
                return 1_990_000L;
            case "P1Y":
                return 29_990_000L;
            default:
                return 4_990_000L;
        }
    }

    // A purchase's type is its first product's type in the catalogue; a product not in it counts as "inapp".
    private static String typeOf(Purchase purchase) {
        List<String> ids = purchase.getProducts();
        ProductDetails details = ids.isEmpty() ? null : products.get(ids.get(0));
        return details == null ? ProductType.INAPP : details.getProductType();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    // ---- the client ----

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub never calls onBillingServiceDisconnected, since it has no service connection to
     * lose, unlike the library, which calls it when the connection to Play drops.
     */
    public void startConnection(BillingClientStateListener listener) {
        ended = false;
        mainHandler.post(() -> {
            if (ended) {
                return;
            }
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ended = true;
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(
                    result(SERVICE_DISCONNECTED, "not connected"), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList()) {
            ProductDetails details = products.get(product.productId());
            if (details != null && details.getProductType().equals(product.productType()) && !found.contains(details)) {
                found.add(details);
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(
                    result(SERVICE_DISCONNECTED, "not connected"), new ArrayList<>()));
            return;
        }
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            if (typeOf(purchase).equals(params.productType())) {
                found.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Opens no purchase screen: answers OK (the flow started), then tells the listener USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(SERVICE_DISCONNECTED, "not connected");
        }
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList()) {
            ProductDetails details = products.get(item.productDetails().getProductId());
            if (details == null) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "product not in the catalogue");
            }
            if (details.getSubscriptionOfferDetails() != null && !hasOffer(details, item.offerToken())) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "offer token not among the product's offers");
            }
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "the purchase was not completed"), null));
        return result(BillingResponseCode.OK, "");
    }

    private static boolean hasOffer(ProductDetails details, String offerToken) {
        for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
            if (offer.getOfferToken().equals(offerToken)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the library, this does not check isReady, so it answers OK even before
     * startConnection or after endConnection, where the library answers SERVICE_DISCONNECTED (-1).
     * It also answers OK for a token it does not hold.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        String token = params.purchaseToken();
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(token) && !purchase.isAcknowledged()) {
                testPurchases.set(testPurchases.indexOf(purchase), purchase.acknowledged());
            }
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }

    /**
     * As with acknowledgePurchase, this stub skips the isReady check and answers OK for any token,
     * held or not, whereas a client that is not connected in the library answers
     * SERVICE_DISCONNECTED (-1).
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken();
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                testPurchases.remove(purchase);
            }
        }
        mainHandler.post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK, ""), token));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        /**
         * The context is ignored here, even when null, whereas the library's Builder.build throws
         * IllegalArgumentException for a missing context.
         */
        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("BillingClient needs a PurchasesUpdatedListener");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("BillingClient needs enablePendingPurchases()");
            }
            return new BillingClient(listener);
        }
    }

    /** Response codes of BillingResult.getResponseCode(). */
    public static final class BillingResponseCode {
        /**
         * This list lacks library codes that this stub never returns by name: SERVICE_TIMEOUT
         * (-3), SERVICE_DISCONNECTED (-1, used only through the private constant),
         * ITEM_UNAVAILABLE (4) and ITEM_NOT_OWNED (8).
         */
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** The older name of ProductType, kept by the library. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
