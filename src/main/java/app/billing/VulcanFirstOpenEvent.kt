package app.billing

import app.config.AnalyticsEvent

class VulcanFirstOpenEvent : AnalyticsEvent(
    name = "vulcan_first_open",
    params = mapOf("FA_conversion" to "1")
)
