/*
 * Builds a second, slimmer AdManager that carries only interstitial and banner units. Both unit
 * IDs come from the parsed remote-config defaults, with string-resource fallbacks. Unlike
 * AdsConfigFactory, it touches no AdsLoader and sets no extras callback.
 */
package app.di

import app.config.AdManager
import app.config2.RemoteConfigDefaults
import com.game.boy.utils.ads.AdUnitIds
import gba.game.emulator.metaverse.R
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unnamed.ItemIdsProvider

internal object PlayGameAdsConfigFactory : (Scope, ParametersHolder) -> AdManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdManager {
        val adsConfig = AdUnitIds.parse(RemoteConfigDefaults.adsUnitIds.second as String)
        val application = scope.androidApplication()
        val debugMode = ItemIdsProvider.adsEnabled()
        val testDevice = ItemIdsProvider.testMode()
        val interstitialUnitId = adsConfig?.interstitialAdsId
            ?: scope.androidContext().getString(R.string.interstitial_ads_id)
        // The banner comes from bannerPlayGameAdsId rather than the collapsible banner ID, falling
        // back to banner_ads_play_game_id.
        val bannerInlineUnitId = adsConfig?.bannerPlayGameAdsId
            ?: scope.androidContext().getString(R.string.banner_ads_play_game_id)

         // Null openAppAdId and nativeId pass no unit for those formats. Retry time 2, preload
         // count 2 and preloadOnInit false are set explicitly here, while AdsConfigFactory leaves
         // them at AdManager's defaults.
         val adManager = AdManager(
            context = application,
            adsInterstitialAdThreshold = linkedMapOf(),
            adsFlag = debugMode,
            testMode = testDevice,
            interstitialUnitId = interstitialUnitId,
            defaultBannerId = bannerInlineUnitId,
            openAppAdId = null,
            nativeId = null,
            remoteAdsRetryTime = 2,
            preloadCount = 2,
            preloadOnInit = false
        )
        return adManager
    }
}
