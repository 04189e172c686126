/*
 * Logs a first-open event whose only parameter is FA_conversion set to "1".
 */
package app.billing

import app.config.AnalyticsEvent

class VulcanFirstOpenEvent : AnalyticsEvent(
    eventType = "vulcan_first_open",
    eventParam = mapOf("FA_conversion" to "1")
)
