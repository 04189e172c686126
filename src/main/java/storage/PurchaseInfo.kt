package storage

/**
 * The purchase kept on the device (PREF_PRODUCT_PURCHASED) for the offline expiry check.
 */
data class PurchaseInfo(
    val productId: String = "",
    val purchaseTime: Long = 0L,
    val isTrial: Boolean = false,
)
