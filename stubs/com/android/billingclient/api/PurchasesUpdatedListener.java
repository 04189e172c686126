// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of Google Play Billing
// (not served by the registries here): receives the outcome of a purchase flow; the list may be null.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
