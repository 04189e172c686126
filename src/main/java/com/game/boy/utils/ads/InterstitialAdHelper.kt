package com.game.boy.utils.ads

import android.app.Activity
import app.billing2.hasPurchased
import app.config.AdManager
import app.config.BillingClientManager

object InterstitialAdHelper {
    /**
     * Offers the interstitial of a trigger event; AdManager decides whether it is due. A user who
     * has bought anything sees none.
     */
    fun showInterstitial(
        adManager: AdManager,
        activity: Activity,
        eventName: String,
        billingClientManager: BillingClientManager,
    ) {
        if (billingClientManager.hasPurchased()) return
        adManager.showInterstitialAd(activity, eventName)
    }
}
