package app.billing

import app.config.AnalyticsEvent

data class AdNativeImpressionEvent(
    val pageName: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    name = "ad_native_impr",
    params = mapOf("page_name" to pageName) + extraInfo
) {
    override fun toString() = "AdNativeImpression(pageName=$pageName, extraInfo=$extraInfo)"
}
