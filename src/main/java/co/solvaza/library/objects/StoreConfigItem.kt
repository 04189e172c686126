package co.solvaza.library.objects

import androidx.annotation.Keep
import app.connect.createGson
import app.connect.logError
import com.google.gson.reflect.TypeToken

/**
 * One store (paywall) of the remote store config: which products it shows and how it is tracked.
 */
@Keep
data class StoreConfigItem(
    val name: String,
    val trackingName: String,
    val items: List<String>,
    val type: String,
    val enabled: Boolean,
) {
    companion object {

        fun parseList(json: String): List<StoreConfigItem> {
            // Any parse failure is logged and treated as no stores.
            return try {
                val listType = object : TypeToken<List<StoreConfigItem>>() {}.type
                createGson().fromJson<List<StoreConfigItem>>(json, listType)!!
            } catch (error: Exception) {
                error.logError()
                emptyList()
            }
        }
    }
}
