/*
 * Logs a vulcan_by_mod event carrying only the given version string.
 */
package app.billing

import app.config.AnalyticsEvent

class VulcanByModEvent(version: String) : AnalyticsEvent(
    eventType = "vulcan_by_mod",
    eventParam = mapOf("version" to version)
)
