/*
 * A purchasable item read from a JSON array by parseList. Any parse failure is logged and gives an
 * empty list, and so does a null result, through the !! check. isLifetime is true when the flag is
 * true or the item string contains "lifetime" in any case. parseFormat replaces each %@ in format
 * with the price, so "%@/month" with "$2" gives "$2/month".
 */
package co.solvaza.library.objects

import androidx.annotation.Keep
import app.connect.createGson
import app.connect.logError
import com.google.gson.reflect.TypeToken
import java.util.Locale

@Keep
data class IAPItem(
    val item: String,
    val title: String,
    val format: String,
    val isPromoted: Boolean,
    val type: String?,
    private var isLifetime: Boolean? = false,
    var promotedStoreConfig: Boolean? = null,
) {
    fun isLifetime(): Boolean {
        return isLifetime == true || item.lowercase(Locale.ROOT)
            .contains("lifetime")
    }

    fun parseFormat(price: String): String {
        return format.replace("%@", price)
    }

    companion object {

        fun parseList(json: String): List<IAPItem> {
            return try {
                val listType = object : TypeToken<List<IAPItem>>() {}.type
                createGson().fromJson<List<IAPItem>>(json, listType)!!
            } catch (error: Exception) {
                error.logError()
                emptyList()
            }
        }
    }
}
