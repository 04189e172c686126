/*
 * Gives a store screen the billing manager's product and purchase LiveData, and starts a purchase.
 * If the user already has an auto-renewing purchase, its product is passed along so it is treated
 * as the one being replaced.
 */
package app.store

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.billing.AugmentedSkuDetails
import app.config.BillingClientManager
import com.android.billingclient.api.Purchase

/**
 * A store screen's view of billing: the products it may sell, the user's purchases, and buying
 * a product (in place of the user's current subscription, if any).
 */
class StoreViewModel(
    application: Application,
    private val billingClientManager: BillingClientManager,
) : AndroidViewModel(application) {

    fun skuList(): LiveData<List<AugmentedSkuDetails>> = billingClientManager.skuDetailsLiveData

    fun purchaseList(): LiveData<List<Purchase>> = billingClientManager.inAppPurchasesLiveData

    fun launchPurchase(activity: Activity, sku: AugmentedSkuDetails): Boolean {
        // Before the first purchase list arrives, value is null and orEmpty turns it into an empty
        // list, so nothing is replaced.
        val current = purchaseList().value.orEmpty().firstOrNull { it.isAutoRenewing }
        // Passes the last product id of that purchase, or null when there is no auto-renewing
        // purchase.
        return billingClientManager.launchPurchase(activity, sku, current?.products?.lastOrNull())
    }
}
