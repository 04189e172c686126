// Stand-in for com.android.billingclient.api.Purchase of Google Play Billing (not served by the registries
// here): a purchase made from its JSON and signature, each getter reading one field of the JSON.
// The stand-in BillingClient never makes one by itself: only a test hands one in (BillingClient.addTestPurchase).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    // Values of getPurchaseState().
    private static final int STATE_UNSPECIFIED = 0;
    private static final int STATE_PURCHASED = 1;
    private static final int STATE_PENDING = 2;

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /**
     * originalJson is the purchase's JSON: "orderId", "packageName", "productId" or "productIds" (array),
     * "purchaseTime" (ms), "purchaseState" (0 purchased, 2 pending), "purchaseToken", "quantity",
     * "acknowledged", "autoRenewing".
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** Null when the JSON has no order id. */
    public String getOrderId() {
        String orderId = json.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i);
                if (!id.isEmpty()) {
                    products.add(id);
                }
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return Collections.unmodifiableList(products);
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    /** 1 purchased, 2 pending, 0 unknown (the JSON says 0 for purchased, 2 for pending). */
    public int getPurchaseState() {
        switch (json.optInt("purchaseState", 0)) {
            case 0:
                return STATE_PURCHASED;
            case 2:
                return STATE_PENDING;
            default:
                return STATE_UNSPECIFIED;
        }
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", json.optString("token"));
    }

    public int getQuantity() {
        return json.optInt("quantity", 1);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing", false);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /** The same purchase with "acknowledged" true, as the store reports it after acknowledgePurchase. */
    Purchase acknowledged() {
        try {
            JSONObject copy = new JSONObject(originalJson);
            copy.put("acknowledged", true);
            return new Purchase(copy.toString(), signature);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Purchase)) {
            return false;
        }
        Purchase that = (Purchase) other;
        return originalJson.equals(that.originalJson) && String.valueOf(signature).equals(String.valueOf(that.signature));
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    @Override
    public String toString() {
        return "Purchase{" + originalJson + ", signature=" + signature + "}";
    }
}
