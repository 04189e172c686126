/*
 * Builds the main AdManager and wires in the AdsLoader resolved from the scope. Unit IDs for
 * interstitial, collapsible banner, native and open-app ads come from the parsed remote-config
 * defaults. Each falls back to a bundled string resource when parsing yields null or that ID is
 * null. The loader is then initialized with AWS IDs and credentials and handed to the manager
 * through AdMobExtrasSelector.
 */
package app.di

import adsloader.AdsLoader
import app.config.AdManager
import app.config2.RemoteConfigDefaults
import com.game.boy.utils.ads.AdUnitIds
import aws.AwsConfig
import gba.game.emulator.metaverse.R
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unnamed.ItemIdsProvider

internal object AdsConfigFactory : (Scope, ParametersHolder) -> AdManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdManager {
        // The second element of the adsUnitIds pair is cast to String, so a value of any other
        // type throws here before any fallback applies.
        val adsConfig = AdUnitIds.parse(RemoteConfigDefaults.adsUnitIds.second as String)
        val adsLoader: AdsLoader = scope.get()
        val application = scope.androidApplication()
        val debugMode = ItemIdsProvider.adsEnabled()
        val testDevice = ItemIdsProvider.testMode()
        val interstitialUnitId = adsConfig?.interstitialAdsId
            ?: scope.androidContext().getString(R.string.interstitial_ads_id)
        val bannerInlineUnitId = adsConfig?.bannerCollapsibleAdsId
            ?: scope.androidContext().getString(R.string.banner_collapsible_ads_id)
        val nativeUnitId = adsConfig?.nativeAdsId
            ?: scope.androidContext().getString(R.string.native_ads_id)
        val openAppUnitId = adsConfig?.openAppAdsId
            ?: scope.androidContext().getString(R.string.open_app_ads_id)
        val adManager = AdManager(
            context = application,
            adsInterstitialAdThreshold = linkedMapOf(),
            adsFlag = debugMode,
            testMode = testDevice,
            interstitialUnitId = interstitialUnitId,
            defaultBannerId = bannerInlineUnitId,
            openAppAdId = openAppUnitId,
            nativeId = nativeUnitId
        )
        // Initialization runs on every call of this factory, before the selector that reads this
        // same loader is attached.
        adsLoader.initialize(
            scope.androidApplication(),
            AwsConfig(
                appId = scope.androidContext().getString(R.string.aws_app_id),
                interId = scope.androidContext().getString(R.string.aws_inter_id),
                bannerId = scope.androidContext().getString(R.string.aws_banner_id)
            ),
            ItemIdsProvider.awsCredentials()
        )
        adManager.setInitParamsCallback(AdMobExtrasSelector(adsLoader))
        return adManager
    }
}
