/*
 * Holds two mutable config values, each starting from its RemoteConfigDefaults default.
 */
package app.config2

object ConfigCache {
    var splashInterAdsPosition: Int = RemoteConfigDefaults.splashInterAdsPosition.second as Int

    var freeCountry: Boolean = RemoteConfigDefaults.isFreeCountry.second as Boolean
}
