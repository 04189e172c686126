/*
 * Results that the splash screen's purchase check can publish.
 */
package app.purchase2

sealed interface PurchaseState {
    data object IsNormal : PurchaseState

    data object IsNotRealTime : PurchaseState

    data object IsNotExpiredPurchase : PurchaseState

    data object IsExpiredPurchase : PurchaseState
}
