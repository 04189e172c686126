/*
 * fromValue matches on value, not ordinal: fromValue(0) is PURCHASED, the second constant, and
 * unknown numbers give DEFAULT.
 */
package app.billing

/**
 * purchaseState of a Play Developer API ProductPurchase; DEFAULT when there was none.
 */
enum class PurchaseState(val value: Int) {
    DEFAULT(-1),
    PURCHASED(0),
    CANCELED(1),
    PENDING(2);

    companion object {
        fun fromValue(value: Int): PurchaseState = values().firstOrNull { it.value == value } ?: DEFAULT
    }
}
