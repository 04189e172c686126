/*
 * Sends the boolean as the text true or false under one parameter.
 */
package app.billing

import app.config.AnalyticsEvent

internal class RemoteConfigLoadedEvent(isCorrect: Boolean)
    : AnalyticsEvent("open_first_ds_with_correct_remote_config", mapOf(
    Pair("is_remote_config_loaded", "$isCorrect")
))
