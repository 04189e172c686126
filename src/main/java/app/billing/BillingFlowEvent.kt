/*
 * Logs a billing flow step, clipping the error text to its first 100 characters, so 250 characters
 * become 100.
 */
package app.billing

import app.config.AnalyticsEvent

class BillingFlowEvent(
    type: String,
    error: String
) : AnalyticsEvent(
    eventType = "billing_flow",
    eventParam = mapOf(
        "type" to type,
        "error" to if (error.length > 100) error.substring(0, 100) else error
    )

)
