/*
 * Checks the billing manager's purchase LiveData for a remove-ads purchase (one whose product ids
 * contain either of two fixed substrings) as a snapshot, a flow or a list test, and looks up a
 * purchase's details by its token.
 */
package app.billing2

import androidx.lifecycle.asFlow
import app.config.BillingClientManager
import app.device.isFree
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Returns null when the LiveData holds no value or nothing matches; otherwise returns the first
 * match in list order.
 */
fun BillingClientManager.findRemoveAdsPurchase(): Purchase? {
    return inAppPurchasesLiveData.value?.firstOrNull {
        it.products.any { sku ->
            sku.contains("gba.game.emulator.metaverse.removeads") ||
                sku.contains("gba.game.emulator.metaverse.lifetime4")
        }
    }
}

fun BillingClientManager.getIsRemoveAdsPurchasedFlow(): Flow<Boolean> {
    // Emits again each time the LiveData gets a new value.
    return inAppPurchasesLiveData.asFlow().map { purchases: List<Purchase> ->
        containsRemoveAdsPurchase(purchases)
    }
}

fun BillingClientManager.containsRemoveAdsPurchase(purchases: List<Purchase>): Boolean {
    return purchases.any { it ->
        val isRemoveAds = it.products.any { sku ->
            sku.contains("gba.game.emulator.metaverse.removeads") ||
                    sku.contains("gba.game.emulator.metaverse.lifetime4")
        }
        isRemoveAds
    }
}

fun BillingClientManager.isPurchaseBilled(purchase: Purchase): Boolean {
    // Returns false when the details are not loaded yet.
    val augmentedSkuDetails = skuDetailsLiveData.value ?: return false
    // Matches the purchase by its token; the first details entry holding a match decides.
    val skuDetails = augmentedSkuDetails.firstOrNull { skuDetails ->
        skuDetails.purchases?.any { it.purchaseToken == purchase.purchaseToken } == true
    }?.skuDetails ?: return false
    return skuDetails.isFree
}
