/*
 * Parameter key names for analytics events, paired with ActionNames values as SearchBarModel does.
 */
package app.config2

object EventParams {
    val actionKey = "action"
    val itemKey = "item"
    val resultKey = "result"
    val typeKey = "type"
    val conditionKey = "condition"
    val pageNameKey = "page_name"
    val dsConditionKey = "ds_condition"
    val adsConditionKey = "ads_condition"
    val itemNameKey = "item_name"
}
