package app.billing

import app.config.AnalyticsEvent

class AdRevenueOtherCurrencyEvent(
    currencyCode: String,
    revenue: Float

) : AnalyticsEvent(
    name = "ad_revenue_other_currency_code",
    params = mapOf(
        "currencyCode" to currencyCode,
        "revenue" to revenue.toString()
    )
)
