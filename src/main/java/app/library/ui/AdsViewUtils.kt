/*
 * Extension functions on the main activity binding that turn purchase state into ad and premium
 * UI. applyAdsState derives a flag from the purchase list and the billing manager, loads the home
 * banner, and stores that flag on the ad manager. It then toggles the menu item and the premium
 * views through updatePremiumViews, and dismisses the remove-ads dialog once a matching product is
 * owned.
 */
package app.library.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.isGone
import com.game.boy.utils.ads.BannerAdsHelper
import app.billing2.hasPurchased
import app.billing3.EntryPoint
import app.config.AdManager
import app.config.BillingClientManager
import app.config2.ConfigCache
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityMainBinding
import com.game.boy.mobile.feature.dialog.RemoveAdsDialog
import logging.ErrorLogger
import vc.MainViewModel

fun ActivityMainBinding.updatePremiumViews(shouldHide: Boolean) {
    // With shouldHide true and freeCountry false, viewPremium shows and viewRemoveAds hides. With
    // both true, the two swap. With shouldHide false, both stay gone.
    viewPremium.isGone = !shouldHide || ConfigCache.freeCountry
    viewRemoveAds.isGone = !(shouldHide && ConfigCache.freeCountry)
}

fun ActivityMainBinding.applyAdsState(
    adsManager: AdManager,
    billingClientManager: BillingClientManager,
    listOfPurchase: List<Purchase>,
    viewModel: MainViewModel,
    item: MenuItem?,
    removeAdsDialog: RemoveAdsDialog
) {
    // True only when no purchase is passed in and the billing manager also reports none.
    val hideAds = listOfPurchase.isEmpty() && !billingClientManager.hasPurchased()
    val paymentVerVal = listOfPurchase.any {
        it.products.any { s -> s.contains("lifetime4") || s.contains("removeads") }
    }
    // The banner is allowed to show only after at least one game is counted; null and zero both
    // hide it.
    val isVisibleCondition = viewModel.gameCount.value != null && viewModel.gameCount.value != 0
    BannerAdsHelper.loadBanner(
        this.layoutBanner,
        adsManager,
        billingClientManager,
        EntryPoint.HOME_SCREEN,
        Bundle().apply { putString("collapsible", "bottom") },
        isVisibleCondition
    )
    item?.isVisible = hideAds
    adsManager.adsFlag = hideAds
    updatePremiumViews(hideAds)
    // Any exception from dismiss is logged rather than propagated, so the ad state above is still
    // applied.
    if (paymentVerVal) {
        try {
            removeAdsDialog.dismiss()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }
}
