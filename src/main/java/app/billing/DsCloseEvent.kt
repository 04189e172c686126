package app.billing

import app.config.AnalyticsEvent

data class DsCloseEvent(
    val dsCondition: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    name = "ds_close",
    params = mapOf("ds_condition" to dsCondition) + extraInfo
)
