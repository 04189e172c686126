/*
 * Logs a ds_close event; an extraInfo entry keyed ds_condition overrides dsCondition.
 */
package app.billing

import app.config.AnalyticsEvent

data class DsCloseEvent(
    val dsCondition: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    eventType = "ds_close",
    eventParam = mapOf("ds_condition" to dsCondition) + extraInfo
)
