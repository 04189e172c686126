/*
 * When invoked, loads the request into whatever AdView the shared reference holds at that moment,
 * and does nothing if it holds null.
 */
package app.config

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlin.jvm.internal.Ref

internal class LoadAdAction(
  private val adView: Ref.ObjectRef<AdView?>,
  private val request: AdRequest
) : () -> Unit {
  override fun invoke() {
    adView.element?.loadAd(request)
  }
}
