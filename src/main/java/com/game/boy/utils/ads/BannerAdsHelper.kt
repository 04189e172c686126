/*
 * Decides whether a screen shows a banner, and drives the spinner and the container's visibility
 * around AdManager's asynchronous banner load.
 */
package com.game.boy.utils.ads

import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.billing2.hasPurchased
import app.billing3.EntryPoint
import app.config.AdManager
import app.config.BillingClientManager
import com.game.boy.databinding.LayoutBannerAdsBinding

object BannerAdsHelper {
    /**
     * Loads a screen's banner into its layout_banner_ads include, spinner first. A user who has
     * bought anything gets no banner and the include is hidden. A loaded banner shows only while
     * isVisible holds; extras go with the ad request (a collapsible banner's position).
     */
    fun loadBanner(
        binding: LayoutBannerAdsBinding,
        adManager: AdManager,
        billingClientManager: BillingClientManager,
        entryPoint: EntryPoint,
        extras: Bundle? = null,
        isVisible: Boolean = true,
    ) {
        // This check runs before the spinner is touched, so a buyer never sees loading or an ad
        // request.
        if (billingClientManager.hasPurchased()) {
            binding.root.isGone = true
            return
        }
        // The spinner stays up until AdManager reports back, whether or not the banner loaded.
        binding.loading.isVisible = true
        // The entry point's name goes both as page name and as action context, and the extras
        // travel as tag; in the callback, loaded true with isVisible false still hides the
        // include.
        adManager.setupBannerAds(
            pageName = entryPoint.name,
            adContainer = binding.adView,
            onBannerAdLoadCallback = { loaded ->
                binding.loading.isGone = true
                binding.root.isVisible = loaded && isVisible
            },
            actionContext = entryPoint.name,
            tag = extras,
        )
    }
}
