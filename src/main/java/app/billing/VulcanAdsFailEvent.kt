/*
 * Logs an ad failure with the supplier and type enum names, the ads id, and error text cut to 100
 * characters; the supplier defaults to ADMOB.
 */
package app.billing

import app.config.AnalyticsEvent

class VulcanAdsFailEvent(
    adsSupplier: AdsSupplier = AdsSupplier.ADMOB,
    adsType: AdsType,
    error: String,
    adsId: String
) : AnalyticsEvent(
    eventType = "vulcan_ads_fail",
    eventParam = mapOf(
        "supplier" to adsSupplier.name,
        "adsType" to adsType.name,
        "error" to if (error.length > 100) error.substring(0, 100) else error,
        "adsId" to adsId
    )
)
