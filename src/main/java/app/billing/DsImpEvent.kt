package app.billing

import app.config.AnalyticsEvent

data class DsImpEvent(
    val dsCondition: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    name = "ds_imp",
    params = mapOf("ds_condition" to dsCondition) + extraInfo
)
