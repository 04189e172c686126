/*
 * Logs a ds item click with item name and condition; extraInfo keys override either one on
 * collision.
 */
package app.billing

import app.config.AnalyticsEvent

data class DsItemClickEvent(
    val itemName: String,
    val dsCondition: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    eventType = "ds_item_click",
    eventParam = mapOf(
        "item_name" to itemName,
        "ds_condition" to dsCondition
    ) + extraInfo
)
