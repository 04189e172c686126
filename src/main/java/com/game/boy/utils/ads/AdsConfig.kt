/*
 * Holds the app-open ad switches. instance starts from the bundled default JSON and is later
 * swapped for the remote one. The is- methods combine the switches, so the master aoaEnable alone
 * can turn every app-open ad off.
 */
package com.game.boy.utils.ads

import app.config2.RemoteConfigDefaults
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The app-open ad switches of the ads_config remote value. A key missing from the JSON keeps its
 * default (on), as in the bundled default.
 */
class AdsConfig(
    @SerializedName("aoaEnable") val aoaEnable: Boolean = true,
    @SerializedName("aoaColdStart") val aoaColdStart: Boolean = true,
    @SerializedName("aoaResume") val aoaResume: Boolean = true,
) {
    /**
     * Whether app-open ads are on at all.
     */
    fun isInitAOA(): Boolean = aoaEnable

    /**
     * Whether an app-open ad is shown at a cold start (splash).
     */
    fun isInitAOAColdStart(): Boolean = aoaEnable && aoaColdStart

    /**
     * Whether the scan dialogs show a banner (no switch of its own in ads_config: always).
     */
    fun showBannerAdsScan(): Boolean = true

    companion object {
        /**
         * Replaced by App once the remote config is loaded; until then, the default value.
         */
        var instance: AdsConfig = parse(RemoteConfigDefaults.adsConfig.second as String) ?: AdsConfig()

        /**
         * Null for an empty string; malformed JSON throws.
         */
        fun parse(json: String): AdsConfig? = Gson().fromJson(json, AdsConfig::class.java)
    }
}
