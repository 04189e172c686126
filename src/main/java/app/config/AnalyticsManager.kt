/*
 * Holds one FirebaseAnalytics behind a process-wide instance that init sets and getInstance reads;
 * getInstance returns null until init has run. Every event goes through logEvent, which writes it
 * to the debug log before handing it to Firebase. The two revenue methods write into the caller's
 * Bundle and log it as the same ad_revenue event, so AdMob and MAX revenue differ only by
 * ad_platform.
 */
package app.config

import android.os.Bundle
import android.util.Log
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events to Firebase Analytics (EventTracking.kt fans every event out to
 * this and to Adjust). Nothing is sent before init.
 */
class AnalyticsManager private constructor(private val firebaseAnalytics: FirebaseAnalytics) {

    companion object {
        private const val TAG = "AnalyticsManager"
        // Name of the ad revenue event, as AdRevenueEvent
        private const val AD_REVENUE_EVENT = "ad_revenue"

        private var instance: AnalyticsManager? = null

        /** Each call replaces the previous instance. */
        fun init(firebaseAnalytics: FirebaseAnalytics): AnalyticsManager =
            AnalyticsManager(firebaseAnalytics).also { instance = it }

        fun getInstance(): AnalyticsManager? = instance
    }

    fun trackEvent(event: AnalyticsEvent) {
        logEvent(event.eventType, event.toParams())
    }

    /** An AdMob paid event: its value (micros to units) and currency join the given parameters. */
    fun trackAdRevenue(adValue: AdValue?, params: Bundle) {
        adValue ?: return
        // Converts micros to units: a valueMicros of 2,500,000 becomes 2.5. A null adValue returns
        // before anything is logged.
        params.putDouble("value", adValue.valueMicros / 1_000_000.0)
        params.putString("currency", adValue.currencyCode)
        params.putString("ad_platform", "admob")
        logEvent(AD_REVENUE_EVENT, params)
    }

    /** An AppLovin MAX impression: its revenue (in US dollars), network, unit and placement. */
    fun trackMaxAdRevenue(maxAd: MaxAd?, params: Bundle) {
        maxAd ?: return
        // MAX revenue is already in dollars, so it is sent as it is, with a fixed USD currency.
        params.putDouble("value", maxAd.revenue)
        params.putString("currency", "USD")
        params.putString("ad_platform", "applovin_max")
        // Null names are sent as empty strings, so every MAX event carries all three keys.
        params.putString("ad_source", maxAd.networkName.orEmpty())
        params.putString("ad_unit_name", maxAd.adUnitId.orEmpty())
        params.putString("ad_placement", maxAd.placement.orEmpty())
        logEvent(AD_REVENUE_EVENT, params)
    }

    fun setAppVersion(version: String) {
        firebaseAnalytics.setUserProperty("app_version", version)
    }

    fun setUserSegment(userSegmentName: String) {
        firebaseAnalytics.setUserProperty("user_segment", userSegmentName)
    }

    private fun logEvent(name: String, params: Bundle) {
        Log.d(TAG, "$name $params")
        firebaseAnalytics.logEvent(name, params)
    }
}

/** The event's parameters as the Bundle that Firebase Analytics takes, each value a String. */
fun AnalyticsEvent.toParams(): Bundle = Bundle().apply {
    // Every value goes in as a String, so numeric parameters reach Firebase as text.
    eventParam.forEach { (key, value) -> putString(key, value) }
}
