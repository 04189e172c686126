/*
 * Reports four item counts and two load statuses under the event vulcan_ds_iap_status. Counts are
 * sent as decimal strings and each enum as its lowercased constant name; lowercase() uses the
 * invariant locale, so the result does not vary with the device language.
 */
package app.billing

import app.config.AnalyticsEvent

internal class ZennoToStatusEvent(configItem: Int,
                                      configDetailItem: Int,
                                      showItem: Int,
                                      serverItem: Int,
                                      firebaseStatus: PriceSource,
                                      storeStatus: LoadResult,
                                      dsCondition: String)
    : AnalyticsEvent("vulcan_ds_iap_status",
    mapOf(
        Pair("config_item", "$configItem"),
        Pair("config_detail_item", "$configDetailItem"),
        Pair("show_item", "$showItem"),
        Pair("server_item", "$serverItem"),
        Pair("config_status", "${firebaseStatus.name.lowercase()}"),
        Pair("direct_store_status", "${storeStatus.name.lowercase()}"),
        Pair("ds_condition", dsCondition)))
