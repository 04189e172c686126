/*
 * Records an interstitial ad impression as an analytics event with its ads condition.
 */
package app.billing

import app.config.AnalyticsEvent

data class AdInterstitialImpressionEvent(
    val adsCondition: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    eventType = "ad_inter_impr",
    eventParam = mapOf("ads_condition" to adsCondition) + extraInfo
) {
    /**
     * Replaces the generated toString with a shorter class label.
     */
    override fun toString() = "AdInterstitialImpression(adsCondition=$adsCondition, extraInfo=$extraInfo)"
}
