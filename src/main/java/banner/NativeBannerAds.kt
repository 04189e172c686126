/*
 * Either hides a dialog's banner container or asks the ad manager to fill this AdView. The page
 * and action it passes are both the entry point's name.
 */
package banner

import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.billing2.hasPurchased
import app.billing3.EntryPoint
import app.config.AdManager
import app.config.BillingClientManager
import com.google.android.gms.ads.AdView

/**
 * Loads a dialog's banner into this ad view; layout (the view's container) shows once it is in.
 * No banner for a user who has bought anything, nor when show is false.
 */
fun AdView.loadNativeBannerAdExt(
    layout: ViewGroup,
    appConfig: AdManager,
    adManager: BillingClientManager,
    entryPoint: EntryPoint,
    adShownEcpm: Boolean,
) {
    // Hidden with no request made, so the container takes no space.
    if (!adShownEcpm || adManager.hasPurchased()) {
        layout.isGone = true
        return
    }
    // The container keeps its current visibility until the callback reports. A loaded banner shows
    // it, and a failed load (loaded false) sets it to gone.
    appConfig.setupBannerAds(
        pageName = entryPoint.name,
        adContainer = this,
        onBannerAdLoadCallback = { loaded -> layout.isVisible = loaded },
        actionContext = entryPoint.name,
    )
}
