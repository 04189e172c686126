/*
 * Maps the API's integer to a constant by value, not by position; fromValue gives DEFAULT for any
 * unknown number, such as 7.
 */
package app.billing

/**
 * paymentState of a Play Developer API SubscriptionPurchase; DEFAULT when there was none.
 */
enum class PaymentState(val value: Int) {
    DEFAULT(-1),
    PAYMENT_PENDING(0),
    PAYMENT_RECEIVED(1),
    FREE_TRIAL(2),
    PENDING_DEFERRED(3);

    companion object {
        fun fromValue(value: Int): PaymentState = values().firstOrNull { it.value == value } ?: DEFAULT
    }
}
