/*
 * Defines a revenue analytics event that carries no parameters at all.
 */
package app.billing

import app.config.AnalyticsEvent

class AdRevenueEvent : AnalyticsEvent(
    eventType = "ad_revenue",
    eventParam = mapOf()
)
