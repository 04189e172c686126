package app.config

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.connect.logCustomKey
import app.connect.logMessage

internal class InterstitialCallback(
  private val manager: AdManager,
  private val callback: (Boolean) -> Unit
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
      super.onAdDismissedFullScreenContent()
      logMessage("On InterstitialAds closed")
      manager.getInterstitialCallback()?.let {
        it.onClosed()
      }

      // Reloads after the closed callback runs, so the next interstitial gets requested.
      manager.reloadInterstitial(callback)
    }

    override fun onAdShowedFullScreenContent() {
      super.onAdShowedFullScreenContent()
      logMessage("On InterstitialAds showed")
      manager.getInterstitialCallback()?.let {
        it.onOpened()
      }

      // Clears the stored ad once it is shown, so it cannot be shown again.
      manager.setInterstitialAd(null)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
      super.onAdFailedToShowFullScreenContent(error)
      logMessage("Failed to show interstitial ads")
      // Drops the ad that failed before reloading, so the reload starts from an empty slot.
      manager.setInterstitialAd(null)
      manager.reloadInterstitial(callback)
      logCustomKey("InterstitialAds_onAdFailedToShowFullScreenContent",
          "mess = ${error.message} " +
              "-domain = ${error.domain} " +
              "- code = ${error.code} " +
              "- cause = ${error.cause.toString()}" +
              "- error = $error" +
              " - adsId = ${manager.getInterstitialUnitId()}")
    }

    override fun onAdClicked() {
      manager.nullAdInfo
      super.onAdClicked()
    }
  }
