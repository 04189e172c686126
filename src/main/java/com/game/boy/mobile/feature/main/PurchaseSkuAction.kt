package com.game.boy.mobile.feature.main

import co.solvaza.library.objects.SkuInfo

/**
 * Class responsible for handling the purchase of a SKU
 *
 * @param activity Reference to the main activity for initiating the purchase.
 */
class PurchaseSkuAction(private val activity: MainActivity) :
        (SkuInfo, String) -> Unit {

    /**
     * Initiates the purchase of the given SKU.
     *
     * @param item The SKU information of the item to be purchased.
     * @param sku The SKU value passed along with the item's SKU.
     */
    override fun invoke(item: SkuInfo, sku: String) {
        // The SKU id comes from the item, while the second argument is passed through unchanged as
        // the second string.
        activity.billingClientManager.launchPurchase(activity, item.sku, sku)
    }
}
