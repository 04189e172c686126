package app.config2

/**
 * Names of the analytics events the paywalls send (with EventParams keys as parameters).
 */
object Analytics {
    /** A paywall screen came to the front. */
    val dsOpenEvent = "ds_open"

    /** A paywall screen was closed. */
    val dsCloseEvent = "ds_exit"

    /** A plan was tapped to be bought. */
    val purchaseClickEvent = "ds_purchase_click"

    /** The remove-ads popup was shown. */
    val removeAdsDialogShowEvent = "remove_ads_dialog_show"
}
