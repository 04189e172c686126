/*
 * Records a native ad impression as an analytics event; an extraInfo entry keyed page_name
 * overrides pageName.
 */
package app.billing

import app.config.AnalyticsEvent

data class AdNativeImpressionEvent(
    val pageName: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    eventType = "ad_native_impr",
    eventParam = mapOf("page_name" to pageName) + extraInfo
) {
    override fun toString() = "AdNativeImpression(pageName=$pageName, extraInfo=$extraInfo)"
}
