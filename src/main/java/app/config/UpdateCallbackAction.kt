package app.config

/**
 * Defers initInterstitialAds behind a no-argument function, forwarding the callback unchanged.
 */
internal class UpdateCallbackAction(
  private val manager: AdManager,
  private val callback: (Boolean) -> Unit
) : () -> Unit {
  override fun invoke() {
    manager.initInterstitialAds(callback)
  }
}
