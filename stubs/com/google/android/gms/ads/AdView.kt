// Stand-in for the Google Mobile Ads SDK's banner view (play-services-ads is not served here): an empty
// container; it shows no ad. loadAd answers on the main looper through the AdListener: onAdLoaded when a size and
// an ad unit id were set, else onAdFailedToLoad with the invalid-request code (1). It contacts nothing and earns
// nothing (no paid event).
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var adSize: AdSize? = null
    private var adUnitId: String? = null
    private var adListener: AdListener? = null
    private var onPaidEventListener: OnPaidEventListener? = null

    fun setAdSize(adSize: AdSize) {
        // Can be set again freely; the SDK's AdView throws IllegalStateException when the size or
        // the ad unit id is set a second time.
        this.adSize = adSize
    }

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun setAdListener(adListener: AdListener) {
        this.adListener = adListener
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    fun loadAd(adRequest: AdRequest) {
        val missing = when {
            adUnitId.isNullOrEmpty() -> "no ad unit id"
            adSize == null -> "no ad size"
            else -> null
        }
        mainHandler.post {
            if (missing != null) {
                adListener?.onAdFailedToLoad(
                    LoadAdError(1, "Invalid request: $missing", "com.google.android.gms.ads", null, null)
                )
            } else {
                adListener?.onAdLoaded()
            }
        }
    }
}
