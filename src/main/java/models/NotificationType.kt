/*
 * Five cases: connection, purchase, product, verification and failed verification.
 */
package models

/**
 * What a billing warning notification is about; NotificationReceiver acts on it.
 */
enum class NotificationType {
    CONNECT,
    PURCHASE,
    PRODUCT,
    VERIFY,
    VERIFY_FAIL,
}
