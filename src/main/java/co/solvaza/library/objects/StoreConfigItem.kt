/*
 * Describes one store entry of the remote store config and finds, in that config's JSON array, the
 * first enabled entry of a given type. Every lookup parses the whole JSON again through parseList.
 * parseList returns an empty list on any failure, so a broken config means no store rather than a
 * crash.
 */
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
    /** Product id (or a part of it) of the item this store puts forward; none when absent. */
    val promoted: String? = null,
) {
    /**
     * These type names must match the type field in the remote JSON exactly. The comparison is
     * case-sensitive, so "Direct" is never found.
     */
    companion object {

        /** The config name (entry type) of the paywalls (the "direct" stores). */
        fun defaultConfigName(): String = "direct"

        /** The config name (entry type) of the full store. */
        fun storeConfigName(): String = "store"

        /** The config name (entry type) of the save-sync paywall. */
        fun saveSyncConfigName(): String = "sync"

        /** The first enabled paywall ("direct") entry of [json]; null when there is none. */
        fun primaryItem(json: String): StoreConfigItem? = itemForType(json, defaultConfigName())

        /** The first enabled full-store entry of [json]; null when there is none. */
        fun secondaryItem(json: String): StoreConfigItem? = itemForType(json, storeConfigName())

        /** The first enabled entry of [json] whose type is [type]; null when there is none. */
        fun itemForType(json: String, type: String): StoreConfigItem? =
            parseList(json).firstOrNull { it.enabled && it.type == type }

        /**
         * Expects a JSON array of objects. For example,
         * [{"name":"a","trackingName":"a","items":["x"],"type":"direct","enabled":true}] gives one
         * item, which primaryItem returns.
         */
        fun parseList(json: String): List<StoreConfigItem> {
            // Any parse failure is logged and treated as no stores.
            return try {
                // The TypeToken keeps the list's element type at runtime, so Gson builds
                // StoreConfigItem objects and not plain maps.
                val listType = object : TypeToken<List<StoreConfigItem>>() {}.type
                // Gson gives null for empty input, and the !! turns that into an exception, which
                // the catch below turns into an empty list.
                createGson().fromJson<List<StoreConfigItem>>(json, listType)!!
            } catch (error: Exception) {
                error.logError()
                emptyList()
            }
        }
    }
}
