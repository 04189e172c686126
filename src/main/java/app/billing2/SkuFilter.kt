/*
 * Moves products whose product ID contains "weekly" behind all others, but only when a remote
 * config value is 34 or 43. Otherwise the list comes back unchanged.
 */
package app.billing2

import app.config2.RemoteConfigDefaults
import co.solvaza.library.objects.SkuInfo

object SkuFilter {
    var enabled = false
    var cache: HashMap<String, String> = hashMapOf()

    fun sortWeeklyLast(newList: List<SkuInfo>): List<SkuInfo> {
        var list = newList;
        // The cast throws if the config value is not an Int.
        val dsValue = RemoteConfigDefaults.dsObVersion.second as Int
        if (dsValue == 34 || dsValue == 43) // + weekly last
        {
            // Both filters keep each group's order, and matching is case-sensitive. For example,
            // [weekly_a, yearly, monthly] becomes [yearly, monthly, weekly_a].
            list = list.filterIndexed { _, sku ->
                !sku.sku.skuDetails.productId.contains(
                    "weekly", false
                )
            }.toMutableList()
                .also { sublist ->
                    sublist.addAll(newList.filterIndexed { _, sku ->
                        sku.sku.skuDetails.productId.contains("weekly", false)
                    })
                }
        }
        return list
    }
}
