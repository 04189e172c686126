/*
 * Each function returns a fixed string, so stored values stay readable only while these exact keys
 * are kept.
 */
package app.core

object AppPreferenceKeys {
    /** Order id (or token) of the last purchase the Play Developer API confirmed. */
    fun verifiedOrderIdKey(): String = "VERIFIED_ORDER_ID"

    /** Token of a subscription the Play Developer API reported as a free trial. */
    fun freeTrialTokenKey(): String = "FREE_TRIAL_TOKEN"
}
