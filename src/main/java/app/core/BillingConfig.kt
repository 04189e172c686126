/*
 * Constants shared by the billing code. The preference keys name stored values, so changing one
 * leaves earlier values unread; order_id is an event parameter name.
 */
package app.core

object BillingConfig {
    /** Preference key of the paywall context (page, ds name, condition, extras) saved at a purchase. */
    const val trackingInfoKey = "TRACKING_INFO"

    /** Preference key of the order id (or token) of the last purchase handled. */
    const val lastPurchaseIdKey = "LAST_PURCHASE_ID"

    /** Event parameter carrying a purchase's order id. */
    const val orderIdKey = "order_id"

    /**
     * Purchase answers without any purchase after which premium is withdrawn: one per product type
     * queried (in-app and subscriptions), so one full refresh that finds nothing.
     */
    const val maxCheckCount = 2
}
