/*
 * Logs a ds impression; extraInfo entries are appended and win on key clashes.
 */
package app.billing

import app.config.AnalyticsEvent

data class DsImpEvent(
    val dsCondition: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    eventType = "ds_imp",
    eventParam = mapOf("ds_condition" to dsCondition) + extraInfo
)
