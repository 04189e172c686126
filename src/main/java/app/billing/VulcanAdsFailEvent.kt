package app.billing

import app.config.AnalyticsEvent

class VulcanAdsFailEvent(
    adsSupplier: AdsSupplier = AdsSupplier.ADMOB,
    adsType: AdsType,
    error: String,
    adsId: String
) : AnalyticsEvent(
    name = "vulcan_ads_fail",
    params = mapOf(
        "supplier" to adsSupplier.name,
        "adsType" to adsType.name,
        "error" to if (error.length > 100) error.substring(0, 100) else error,
        "adsId" to adsId
    )
)
