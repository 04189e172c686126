/*
 * Wraps an optional CloseCallback: opening sends an interstitial impression event before
 * forwarding, and closing records interstitial time on the manager only when reloadOnClose is
 * true.
 */
package app.config

import app.billing.AdInterstitialImpressionEvent

internal class TrackingCloseListener(
  private val reloadOnClose: Boolean,
  private val manager: AdManager,
  private val listener: CloseCallback?,
  private val eventName: String,
  private val params: Map<String, String>
): CloseCallback {

  override fun onOpened() {
      sendEvent(AdInterstitialImpressionEvent(eventName, params))
      listener?.onOpened()
  }

  override fun onClosed() {
    if (reloadOnClose) manager.recordInterstitialTime()
    listener?.onClosed()
  }
}
