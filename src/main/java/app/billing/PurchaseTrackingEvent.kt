/*
 * Builds an analytics event for one purchase, named by putting purchase_ before the product id, so
 * product gold gives purchase_gold. Three nullable states go into the parameter map with
 * fallbacks, while the seven purchase details are passed by position to AnalyticsEvent. Equality
 * and hashing cover all eleven values.
 */
package app.billing

import app.config.AnalyticsEvent

internal class PurchaseTrackingEvent(productId : String,
                                     orderIdPurchase : String?,
                                     signaturePurchase : String?,
                                     purchaseTokenPurchase : String?,
                                     pricePurchase : Double?,
                                     currencyPurchase : String?,
                                     skuPurchase : String?,
                                     purchaseTimePurchase : Long?,
                                     paymentState: String?,
                                     purchaseType: String?,
                                     dsCondition: String?)
    : AnalyticsEvent("purchase_" + productId,
    mapOf(Pair("payment_state", paymentState ?: "DEFAULT"), Pair("purchase_type", purchaseType ?: "DEFAULT"), Pair("ds_condition", dsCondition ?: "")),
    orderIdPurchase, signaturePurchase, purchaseTokenPurchase, pricePurchase, currencyPurchase, skuPurchase, purchaseTimePurchase) {
    /**
     * orderId, signature, purchaseToken, price, currency, sku and purchaseTime are AnalyticsEvent's
     * own vars, set from the constructor above.
     */
    val productId = productId
    /**
     * Only the map gets the fallbacks. A null paymentState is sent as DEFAULT but kept as null
     * here, so the event is not equal to one built with the literal DEFAULT.
     */
    val paymentState = paymentState
    val purchaseType = purchaseType
    /**
     * This is the only var here. Reassigning it changes equals and hashCode, but the parameter map
     * was built once from the constructor value and keeps the old one.
     */
    var dsCondition = dsCondition

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseTrackingEvent) return false

        if (productId != other.productId) return false
        // A null on both sides counts as equal for these inherited values.
        if (orderId != other.orderId) return false
        if (signature != other.signature) return false
        if (purchaseToken != other.purchaseToken) return false
        if (price != other.price) return false
        if (currency != other.currency) return false
        if (sku != other.sku) return false
        if (purchaseTime != other.purchaseTime) return false
        if (paymentState != other.paymentState) return false
        if (purchaseType != other.purchaseType) return false
        if (dsCondition != other.dsCondition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (signature?.hashCode() ?: 0)
        result = 31 * result + (purchaseToken?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (sku?.hashCode() ?: 0)
        result = 31 * result + (purchaseTime?.hashCode() ?: 0)
        // Kotlin's nullable hashCode extension gives 0 for null, which matches the ?: 0 form in
        // the lines above.
        result = 31 * result + (paymentState.hashCode())
        result = 31 * result + (purchaseType.hashCode())
        result = 31 * result + (dsCondition.hashCode())
        return result
    }

    override fun toString(): String {
        // The labels use the constructor parameter names, while the values come from the inherited
        // properties.
        return "PurchaseTracking(productId=$productId, orderIdPurchase=$orderId, signaturePurchase=$signature, purchaseTokenPurchase=$purchaseToken, pricePurchase=$price, currencyPurchase=$currency, skuPurchase=$sku, purchaseTimePurchase=$purchaseTime, paymentState=$paymentState, purchaseType=$purchaseType, dsCondition=$dsCondition)"
    }
}
