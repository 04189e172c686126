/*
 * Turns an ad format into a one-element list of adapter-class-and-bundle extras, taking the
 * AdsLoader's extras for that format first.
 */
package app.di

import adextras.defaultBundle
import adsloader.AdsLoader
import android.os.Bundle
import app.billing.AdsType
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.mediation.MediationExtrasReceiver

class AdMobExtrasSelector(private val adsLoader: AdsLoader) : (AdsType) -> ArrayList<Pair<Class<out MediationExtrasReceiver>, Bundle>> {

    override fun invoke(type: AdsType): ArrayList<Pair<Class<out MediationExtrasReceiver>, Bundle>> {
        // Without loader-provided extras, AdMob is used with the default bundle.
        val extras = when (type) {
            // INTER and REWARD each have their own loader lookup, and any other AdsType value
            // falls through to the banner extras.
            AdsType.INTER -> adsLoader.interstitialExtras() ?: (AdMobAdapter::class.java to defaultBundle())
            AdsType.REWARD -> adsLoader.rewardExtras() ?: (AdMobAdapter::class.java to defaultBundle())
            else -> adsLoader.bannerExtras() ?: (AdMobAdapter::class.java to defaultBundle())
        }
        // The list always holds exactly one pair, whichever branch supplied it.
        return arrayListOf(extras)
    }
}
