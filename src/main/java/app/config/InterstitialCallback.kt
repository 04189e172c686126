/*
 * Handles interstitial full-screen events. It logs each one and notifies the manager's close
 * listener on show and on dismiss. It clears the manager's loaded ad once shown or failed, and
 * requests a new one through initInterstitialAds after dismissal or failure.
 */
package app.config

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.connect.logCustomKey
import app.connect.logMessage

internal class InterstitialCallback(
  private val manager: AdManager,
  private val callback: ((Boolean) -> Unit)?
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
      super.onAdDismissedFullScreenContent()
      "On InterstitialAds closed".logMessage()
      manager.interstitialCloseListener?.let {
        it.onClosed()
      }

      // The reload starts after the close listener has run, so listeners see the close before the
      // next load begins.
      manager.initInterstitialAds(callback)
    }

    override fun onAdShowedFullScreenContent() {
      super.onAdShowedFullScreenContent()
      "On InterstitialAds showed".logMessage()
      manager.interstitialCloseListener?.let {
        it.onOpened()
      }

      // The ad is cleared on show rather than on dismiss, so the reference stays null while the ad
      // is on screen until the reload after dismissal provides the next one.
      manager.interstitialAd = null
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
      super.onAdFailedToShowFullScreenContent(error)
      "Failed to show interstitial ads".logMessage()
      manager.interstitialAd = null
      manager.initInterstitialAds(callback)
      logCustomKey("InterstitialAds_onAdFailedToShowFullScreenContent",
          "mess = ${error.message} " +
              "-domain = ${error.domain} " +
              "- code = ${error.code} " +
              "- cause = ${error.cause.toString()}" +
              "- error = $error" +
              " - adsId = ${manager.interstitialUnitId}")
    }

    override fun onAdClicked() {
      manager.getAdsTracker()
      super.onAdClicked()
    }
  }
