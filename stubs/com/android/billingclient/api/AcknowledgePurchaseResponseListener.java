// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener of Google Play Billing
// (not served by the registries here): receives the answer to acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
