/*
 * Parses the ads_unit_ids remote JSON into optional ad unit ids, each keyed by its JSON name;
 * parse turns any parsing failure into null instead of throwing.
 */
package com.game.boy.utils.ads

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The ad unit ids of the ads_unit_ids remote value. An id missing from the JSON is null, so the
 * factories take the bundled string resource for it.
 */
class AdUnitIds(
    @SerializedName("inter_ads_id") val interstitialAdsId: String? = null,
    @SerializedName("open_ads_id") val openAppAdsId: String? = null,
    @SerializedName("native_ads_id") val nativeAdsId: String? = null,
    /** The home banner, shown collapsible. */
    @SerializedName("banner_ads_id") val bannerCollapsibleAdsId: String? = null,
    /** The banner of the game screen, refreshed every 30 s. */
    @SerializedName("banner_refresh_30s_id") val bannerPlayGameAdsId: String? = null,
) {
    companion object {
        /**
         * Null for an empty string or malformed JSON.
         */
        fun parse(json: String): AdUnitIds? = try {
            // Every constructor parameter has a default, so Kotlin emits a no-argument constructor
            // for Gson to use; absent keys stay null and unknown keys are ignored.
            Gson().fromJson(json, AdUnitIds::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
