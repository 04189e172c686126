/*
 * Holds extra string key-value tracking data for banner impressions and clicks.
 */
package app.config

data class BannerExtraTrackingInfo (

    val impressionExtraTrackingInfo: Map<String, String> = emptyMap(),

    val clickExtraTrackingInfo: Map<String, String> = emptyMap()

)
