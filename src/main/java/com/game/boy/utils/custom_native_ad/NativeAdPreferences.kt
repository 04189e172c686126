package com.game.boy.utils.custom_native_ad

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.preference.Preference
import app.config.AdManager
import com.google.android.gms.ads.nativead.NativeAd
import extensions.gone
import extensions.visible
import gba.game.emulator.metaverse.R
import z3.g_2

class NativeAdPreferences(context: Context, attributes: AttributeSet) : Preference(context, attributes) {

    private var templateView: TemplateView? = null
    var nativeAd: NativeAd? = null
    private var adLoader: AdManager? = null
    private var viewHolder: g_2? = null
    private var progressBar: ProgressBar? = null

    /**
     * Runs on every bind, so views are looked up again from the new holder and the ad is shown or
     * requested each time.
     */
    override fun W(holder: g_2) {
        super.W(holder)
        templateView = holder.b(R.id.tvAd) as TemplateView?
        progressBar = holder.b(R.id.loading) as ProgressBar?
        viewHolder = holder
        showNativeAd()
    }

    fun showNativeAd() {
        // An ad already held is reused, so rebinding does not start another load request.
        if (nativeAd != null) {
            nativeAd?.let {
                templateView?.visible()
                progressBar?.gone()
                templateView?.setNativeAd(it)
            }
        }
        else{
            adLoader?.loadNativeAd(
                "gba.game.emulator.metaverse",
                AdListener(),
                onNativeAdLoadListener = object : AdManager.NativeAdLoadListener {
                    // The template is made visible and the spinner hidden before the ad is
                    // attached.
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        templateView?.visible()
                        progressBar?.gone()
                        // Keeping the ad means later binds take the first branch instead of
                        // loading again.
                        this@NativeAdPreferences.nativeAd = nativeAd
                        this@NativeAdPreferences.nativeAd?.let { ad ->
                            templateView?.setNativeAd(ad)
                        }
                    }

                    override fun onNativeAdLoadFailed(exception: Exception) {
                        L0(false)
                    }

                })
        }
    }
}
