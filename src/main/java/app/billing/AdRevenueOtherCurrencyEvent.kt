/*
 * Reports ad revenue in a named currency, sending the Float as text, for example 1.5f as "1.5".
 */
package app.billing

import app.config.AnalyticsEvent

class AdRevenueOtherCurrencyEvent(
    currencyCode: String,
    revenue: Float

) : AnalyticsEvent(
    eventType = "ad_revenue_other_currency_code",
    eventParam = mapOf(
        "currencyCode" to currencyCode,
        "revenue" to revenue.toString()
    )
)
