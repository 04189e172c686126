/*
 * Three states of the user's paid access, plain constants without values.
 */
package app.billing

enum class SubscriptionStatus {
    Purchased,
    Subscribed,
    Cancelled,
}
