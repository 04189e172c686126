/*
 * Puts initInterstitialAds behind a no-argument function, passing the stored callback unchanged.
 */
package app.config

internal class DismissCallbackAction(
  private val manager: AdManager,
  private val callback: (Boolean) -> Unit
) : () -> Unit {
  override fun invoke() {
    manager.initInterstitialAds(callback)
  }
}
