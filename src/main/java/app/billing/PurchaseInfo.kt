/*
 * Copies the identifying fields of a billing Purchase, plus the billing period of its product,
 * into a plain mutable holder.
 */
package app.billing

import app.device.recurringBillingPeriod
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class PurchaseInfo(
    var orderId: String? = null,
    var purchaseToken: String? = null,
    var products: List<String>? = null,
    var purchaseState: Int? = null,
    var purchaseTime: Long? = null,
    var purchasePeriod: String? = null
) {
    companion object {
        /**
         * Accepts null for either argument: a null purchase leaves the first five fields null, a
         * null skuDetails leaves purchasePeriod null, and the returned holder itself is never
         * null.
         */
        fun fromPurchase(purchase: Purchase?, skuDetails: ProductDetails?): PurchaseInfo {
            return PurchaseInfo(
                orderId = purchase?.orderId,
                purchaseToken = purchase?.purchaseToken,
                products = purchase?.products,
                purchaseState = purchase?.purchaseState,
                purchaseTime = purchase?.purchaseTime,
                purchasePeriod = skuDetails?.recurringBillingPeriod
            )
        }
    }

}
