/*
 * Records a banner ad impression as an analytics event; an extraInfo entry keyed page_name
 * replaces pageName, since the right-hand map wins.
 */
package app.billing

import app.config.AnalyticsEvent

data class AdBannerImpressionEvent(
    val pageName: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    eventType = "ad_banner_impr",
    eventParam = mapOf("page_name" to pageName) + extraInfo
) {
    override fun toString() = "AdBannerImpression(pageName=$pageName, extraInfo=$extraInfo)"
}
