// Stand-in for com.android.billingclient.api.ConsumeResponseListener of Google Play Billing
// (not served by the registries here): receives the answer to consumeAsync with the consumed token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
