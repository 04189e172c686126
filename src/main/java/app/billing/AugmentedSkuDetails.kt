/*
 * Pairs product details with their purchases and derives a status from them.
 */
package app.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

data class AugmentedSkuDetails(
    val skuDetails: ProductDetails,
    var purchases: List<Purchase>?,
    var localPremium: Boolean = false
) {

    /**
     * Null when purchases is null or empty; otherwise decided by the first purchase: an inapp
     * product gives Purchased, an auto-renewing one gives Subscribed, any other gives Cancelled.
     */
    fun getSubscriptionStatus() = purchases?.getOrNull(0)?.let {
        when {
            skuDetails.productType == "inapp" -> SubscriptionStatus.Purchased
            it.isAutoRenewing -> SubscriptionStatus.Subscribed
            else -> SubscriptionStatus.Cancelled
        }
    }
}
