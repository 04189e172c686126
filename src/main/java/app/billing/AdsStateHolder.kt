/*
 * Holds the mutable load state of each ad format, each starting at START, plus an atomic loading
 * flag.
 */
package app.billing

import java.util.concurrent.atomic.AtomicBoolean

class AdsStateHolder {
    var bannerState = LoadState.START
    var interstitialState = LoadState.START
    var nativeState = LoadState.START
    var rewardState = LoadState.START
    var dialogState = LoadState.START
    var splashState = LoadState.START
    var loadingFlag = AtomicBoolean(false)
}
