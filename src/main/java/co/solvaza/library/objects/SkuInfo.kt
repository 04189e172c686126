package co.solvaza.library.objects

import app.billing.AugmentedSkuDetails
import app.device.freeTrialPeriod
import com.android.billingclient.api.BillingClient

/**
 * One paywall item: the store's product (with the user's purchases of it) and, when the remote
 * item list names it, its IAPItem (title, price format, promotion).
 */
data class SkuInfo(
    val sku: AugmentedSkuDetails,
    val iapItem: IAPItem?,
) {
    /** The item the paywall puts forward, as the item list says. */
    val isPromoted: Boolean
        get() = iapItem?.isPromoted ?: false

    /** The product's offer begins with a free phase. */
    val isTrial: Boolean
        get() = sku.skuDetails.freeTrialPeriod.isNotEmpty()

    /** A one-time product that is not a lifetime unlock, so it can be consumed and bought again. */
    val isConsumable: Boolean
        get() = sku.skuDetails.productType == BillingClient.ProductType.INAPP && iapItem?.isLifetime() != true

    /** The item list's title ("Weekly", "Lifetime" …), else the store's title. */
    val displayName: String
        get() = iapItem?.title ?: sku.skuDetails.title
}
