/*
 * Sends the fail type's enum name and the error flag, which is false unless given, both as
 * strings.
 */
package app.billing

import app.config.AnalyticsEvent

internal class VerifyPurchaseFailEvent(type: VerifyFailType, error: Boolean = false)
    : AnalyticsEvent("vulcan_verify_purchase_fail", mapOf(
    Pair("type", type.name),
    Pair("error", "$error")
))
