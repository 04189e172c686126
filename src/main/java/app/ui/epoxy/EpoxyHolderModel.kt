/*
 * Base for list rows that host a native ad. The list builder sets the ad and billing managers on
 * the model. bindNativeAd, called with the row's ad view, spinner and root, either hides the ad at
 * once or requests one. When the request answers, it swaps the spinner for the ad or hides both.
 */
package app.ui.epoxy

import android.view.View
import android.widget.ProgressBar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.billing2.hasPurchased
import app.config.AdManager
import app.config.BillingClientManager
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.utils.custom_native_ad.AdListener
import com.game.boy.utils.custom_native_ad.TemplateView
import com.google.android.gms.ads.nativead.NativeAd

/** A list row that shows a native ad from the ad manager, unless the user has bought anything. */
abstract class EpoxyHolderModel<T : EpoxyHolder> : EpoxyModelWithHolder<T>() {
    /**
     * Set before binding. If it is left null, the row shows no ad.
     */
    var adsManager: AdManager? = null
    var billingClientManager: BillingClientManager? = null

    /** The spinner shows until the ad is in; a failed load or a purchase hides the row's content. */
    fun bindNativeAd(adView: TemplateView, loading: ProgressBar, root: View) {
        val adManager = adsManager
        // A null billing manager counts as no purchase, so ads still load. Only a missing ad
        // manager or a confirmed purchase skips the request.
        if (adManager == null || billingClientManager?.hasPurchased() == true) {
            adView.isGone = true
            loading.isGone = true
            return
        }
        loading.isVisible = true
        // The root's package name goes to the ad manager as its first argument. The spinner stays
        // up until one of the two callbacks below runs.
        adManager.loadNativeAd(root.context.packageName, AdListener(), nativeAdLoadedCallback = object : AdManager.AdLoadCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                loading.isGone = true
                adView.isVisible = true
                adView.setNativeAd(nativeAd)
            }

            override fun onNativeAdFailed(exception: Exception) {
                loading.isGone = true
                adView.isGone = true
            }
        })
    }
}
