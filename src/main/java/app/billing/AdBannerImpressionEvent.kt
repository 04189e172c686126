package app.billing

import app.config.AnalyticsEvent

data class AdBannerImpressionEvent(
    val pageName: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    name = "ad_banner_impr",
    params = mapOf("page_name" to pageName) + extraInfo
) {
    override fun toString() = "AdBannerImpression(pageName=$pageName, extraInfo=$extraInfo)"
}
