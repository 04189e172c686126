/*
 * Holds remote-config keys, each paired with the default used for it, and a helper that turns a
 * JSON array string into a list of strings. Several defaults are empty strings, which
 * parseStringList turns into an empty list.
 */
package app.config

import co.solvaza.library.objects.MyPair
import app.billing.AppConfig
import com.google.gson.reflect.TypeToken
import app.connect.createGson

object RemoteConfigParams {

    object JsonParser {
        private class StringListTypeToken : TypeToken<List<String>>()

        /**
         * An empty string is parsed as "[]", and JSON that Gson cannot parse gives an empty list
         * instead of an exception.
         */
        fun parseStringList(json: String): ArrayList<String> {
            val useJson = json.ifEmpty {
                "[]"
            }
            return try {
                createGson().fromJson(useJson, StringListTypeToken().type)
            } catch (e: Exception) {
                arrayListOf()
            }
        }
    }

    /**
     * Defaults are typed Any so one pair type can hold strings, ints, booleans and floats.
     */
    val userSegment = MyPair<String, Any>("user_segment_name", "acmestudio")
    val forceUpdate = MyPair<String, Any>("force_update", AppConfig.updateConfigJson)
    private val retryAds = MyPair<String, Any>("retry_ads", 2)
    val listDeviceTest = MyPair<String, Any>("list_device_test", "")
    val listSubsExtra = MyPair<String, Any>("list_subs_extra", "")
    val adjustJson = MyPair<String, Any>("adjust_json", "")
    val trackingAdvId = MyPair<String, Any>("is_tracking_adv_id", false)
    val threshold = MyPair<String, Any>("vulcan_threshold", 0.01F)
    val trackingOrderId = MyPair<String, Any>("is_tracking_order_id", false)
    val verifyParam = MyPair<String, Any>("verify_param", AppConfig.emptyJson)
    val verifyPurchaseApi = MyPair<String, Any>("verify_purchase_api", false)
}
