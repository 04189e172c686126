/*
 * Gates interstitial ads behind the purchase check. It also lets code that holds only a Context
 * find the activity, AdManager and billing manager needed to show one.
 */
package com.game.boy.utils.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.billing2.hasPurchased
import app.config.AdManager
import app.config.BillingClientManager
import org.koin.core.context.GlobalContext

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

    /**
     * The same from a screen, a dialog or a list row: over the activity that [context] belongs to,
     * with the app's ad manager and billing (no ad where there is none of them).
     */
    fun showInterstitial(context: Context, eventName: String) {
        var base: Context? = context
        // Unwraps wrappers such as a dialog's themed context until it reaches an Activity or a
        // context that is not a wrapper.
        while (base !is Activity && base is ContextWrapper) base = base.baseContext
        val koin = GlobalContext.getOrNull() ?: return
        // Koin's getOrNull picks AdManager and BillingClientManager from the parameter types; if
        // any of the three lookups fails, the call ends without an ad.
        showInterstitial(koin.getOrNull() ?: return, base as? Activity ?: return, eventName, koin.getOrNull() ?: return)
    }
}
