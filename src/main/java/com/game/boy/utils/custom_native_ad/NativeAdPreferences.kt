/*
 * A settings-list row that shows a native ad. Each bind takes the row's ad view and loading
 * spinner, then calls showNativeAd. If an ad is already cached in nativeAd it is shown at once;
 * otherwise the injected AdManager is asked to load one. A loaded ad is stored in nativeAd, so
 * later binds reuse it without a new request. A failed load hides the row.
 */
package com.game.boy.utils.custom_native_ad

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.billing3.hideView
import app.billing3.showView
import app.config.AdManager
import com.google.android.gms.ads.nativead.NativeAd
import gba.game.emulator.metaverse.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NativeAdPreferences(context: Context, attributes: AttributeSet) : Preference(context, attributes), KoinComponent {

    private var templateView: TemplateView? = null
    var nativeAd: NativeAd? = null
    private val adLoader: AdManager by inject()
    private var viewHolder: PreferenceViewHolder? = null
    private var progressBar: ProgressBar? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Either lookup may give null if the layout lacks the id; every later use goes through ?.,
        // so a missing view is simply skipped.
        templateView = holder.findViewById(R.id.tvAd) as TemplateView?
        progressBar = holder.findViewById(R.id.loading) as ProgressBar?
        viewHolder = holder
        // Runs on every bind, so a recycled row view gets the cached ad again.
        showNativeAd()
    }

    fun showNativeAd() {
        // With a cached ad no request is made: the template is shown, the spinner hidden and the
        // ad set.
        if (nativeAd != null) {
            nativeAd?.let {
                templateView?.showView()
                progressBar?.hideView()
                templateView?.setNativeAd(it)
            }
        }
        else{
            adLoader.loadNativeAd(
                "gba.game.emulator.metaverse",
                AdListener(),
                // No ad to load (ads off, as for a paid user, or no consent): the row goes, as when a load fails.
                onNativeAdLoadCallback = { loaded -> if (!loaded) isVisible = false },
                nativeAdLoadedCallback = object : AdManager.AdLoadCallback {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        templateView?.showView()
                        progressBar?.hideView()
                        // Caching the ad here lets the next bind take the first branch instead of
                        // loading again.
                        this@NativeAdPreferences.nativeAd = nativeAd
                        this@NativeAdPreferences.nativeAd?.let { ad ->
                            templateView?.setNativeAd(ad)
                        }
                    }

                    // Hiding the whole row means the spinner is not left spinning over an empty
                    // slot.
                    override fun onNativeAdFailed(exception: Exception) {
                        isVisible = false
                    }

                })
        }
    }
}
