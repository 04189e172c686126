/*
 * Billing helpers that give the plan id of a product, tell whether a purchase list adds nothing
 * new, and decide whether a failed API check may be let through.
 */
package app.helper

import android.util.Log
import app.config.BillingClientManager
import app.device.recurringBillingPeriod
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails

/**
 * The plan a product is bought on, saved under its product id at launchPurchase: a subscription's
 * recurring billing period (e.g. "P1M"), empty for a one-time product.
 */
fun getPlanId(productDetails: ProductDetails): String = productDetails.recurringBillingPeriod

/**
 * True when every purchase of the list is already held by the manager (same token, for each of
 * its products), so nothing new needs checking. An empty or null list is never "the same": it is
 * processed, which is how a refresh without purchases withdraws premium.
 */
fun BillingClientManager.isSamePurchases(purchases: List<Purchase>?): Boolean {
    if (purchases.isNullOrEmpty()) return false
    // Every product of every purchase must find its token among the held in-app and subscription
    // purchases taken together. For example, a purchase of products a and b with token T counts as
    // the same only if both a and b hold T; otherwise the list is processed.
    return purchases.all { purchase ->
        purchase.products.all { sku ->
            (getInAppPurchasesBySku(sku) + getSubscriptionPurchasesBySku(sku)).any { it.purchaseToken == purchase.purchaseToken }
        }
    }
}

/**
 * Whether an order whose Play Developer API check failed may still be accepted: only on a test
 * device (setTestDevices). Everywhere else a failed check refuses the purchase.
 */
fun BillingClientManager.isSkippableOrder(orderId: String?): Boolean {
    // orderId is only logged; the answer depends on the test device setting alone.
    val skippable = isTestDevice()
    Log.d("BillingClientManager", "isSkippableOrder $orderId: $skippable")
    return skippable
}
