// Stand-in for com.android.billingclient.api.BillingClientStateListener of Google Play Billing
// (not served by the registries here): told when the connection is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
