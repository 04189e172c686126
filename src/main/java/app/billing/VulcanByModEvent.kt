package app.billing

import app.config.AnalyticsEvent

/**
 * Sends only the given version string as its single parameter.
 */
class VulcanByModEvent(version: String) : AnalyticsEvent(
    name = "vulcan_by_mod",
    params = mapOf("version" to version)
)
