/*
 * Keeps the bidding config for later reads and answers each ad format's extras request. All three
 * answers are null whatever the config holds, so callers always fall back to their defaults.
 */
package adsloader

import android.app.Application
import android.content.Context
import android.os.Bundle
import aws.AwsConfig
import com.google.android.gms.ads.mediation.MediationExtrasReceiver

/**
 * Amazon Publisher Services bidding for the AdMob requests: the bid held for a format rides on its
 * request as mediation extras (AdMobExtrasSelector). Amazon's SDK is not part of this build, so no
 * bid is ever fetched and every format answers null: AdMob then runs with its default extras.
 */
class AdsLoader(private val context: Context) {
    var config: AwsConfig? = null
        private set

    /**
     * Keeps the ids; with an empty app id, bidding stays off.
     */
    fun initialize(application: Application, config: AwsConfig, credentials: String?) {
        // Each call replaces the previous value, so a later call with an empty appId sets config
        // back to null.
        this.config = config.takeIf { it.appId.isNotEmpty() }
    }

    fun interstitialExtras(): Pair<Class<out MediationExtrasReceiver>, Bundle>? = null

    fun rewardExtras(): Pair<Class<out MediationExtrasReceiver>, Bundle>? = null

    fun bannerExtras(): Pair<Class<out MediationExtrasReceiver>, Bundle>? = null
}
