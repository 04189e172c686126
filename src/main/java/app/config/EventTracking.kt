/*
 * Top-level senders that pass each event to both the analytics manager and the Adjust manager.
 * Each call quietly does nothing for any manager whose instance has not been set yet.
 */
package app.config

import app.billing.AdRevenueEvent
import app.billing.AdsType
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue

fun sendEvent(event: AnalyticsEvent) {
    AnalyticsManager.getInstance()?.trackEvent(event)
    AdjustEventTrackingManager.getInstance()?.logEvent(event)
}

fun sendPaymentEvent(event: AnalyticsEvent, isLifetime: Boolean) {
    AnalyticsManager.getInstance()?.trackEvent(event)
    AdjustEventTrackingManager.getInstance()?.logPaymentEvent(event, isLifetime)
}

/**
 * Both ad values go to both managers, and the Adjust side skips a null one. Each analytics call
 * gets a freshly built param map.
 */
fun sendAdRevenue(adValue: AdValue? = null, maxAd: MaxAd? = null, type: AdsType) {
    AnalyticsManager.getInstance()?.trackAdRevenue(adValue, AdRevenueEvent().toParams())
    AnalyticsManager.getInstance()?.trackMaxAdRevenue(maxAd, AdRevenueEvent().toParams())
    AdjustEventTrackingManager.getInstance()?.trackMaxAdRevenue(maxAd)
    AdjustEventTrackingManager.getInstance()?.trackAdRevenue(adValue)
}

fun setAppVersion(version: String) {
    AnalyticsManager.getInstance()?.setAppVersion(version)
}

fun setUserSegment(userSegmentName: String) {
    AnalyticsManager.getInstance()?.setUserSegment(userSegmentName)
}
