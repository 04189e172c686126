/*
 * Records an in-app purchase as an analytics event named vulcan_in_app_purchase, whose parameters
 * are seven fixed keys merged with extraInfo. The constructor values are also kept as properties
 * so that equals, hashCode and toString can work from them without reading the parameter map back
 * from AnalyticsEvent.
 */
package app.billing

import app.config.AnalyticsEvent

/**
 * The map plus operator lets extraInfo win on clashing keys. An extraInfo entry for page_name
 * replaces the pageName argument in the sent parameters, yet the pageName property still holds the
 * argument.
 */
internal class InAppPurchaseEvent(pageName: String,
                                  dsName: String,
                                  itemName: String,
                                  dsCondition: String,
                                  extraInfo: Map<String, String>,
                                  itemPurchase: String,
                                  paymentState: String,
                                  purchaseType: String)
    : AnalyticsEvent("vulcan_in_app_purchase",
    mapOf(Pair("page_name", pageName),
        Pair("ds_name", dsName),
        Pair("item_name", itemName),
        Pair("ds_condition", dsCondition),
        Pair("item_purchase", itemPurchase),
        Pair("payment_state", paymentState),
        Pair("purchase_type", purchaseType)
    ) + extraInfo) {
    val pageName = pageName
    val dsName = dsName
    val itemName = itemName
    val dsCondition = dsCondition
    val extraInfo = extraInfo
    val itemPurchase = itemPurchase
    val paymentState = paymentState
    val purchaseType = purchaseType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InAppPurchaseEvent) return false

        if (pageName != other.pageName) return false
        if (dsName != other.dsName) return false
        if (itemName != other.itemName) return false
        if (dsCondition != other.dsCondition) return false
        // Maps compare by contents, so two events with the same extraInfo entries in a different
        // insertion order are equal.
        if (extraInfo != other.extraInfo) return false
        if (itemPurchase != other.itemPurchase) return false
        if (paymentState != other.paymentState) return false
        if (purchaseType != other.purchaseType) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same eight values that equals compares, so equal events hash alike;
        // multiplying by 31 wraps silently on Int overflow.
        var result = pageName.hashCode()
        result = 31 * result + dsName.hashCode()
        result = 31 * result + itemName.hashCode()
        result = 31 * result + dsCondition.hashCode()
        result = 31 * result + extraInfo.hashCode()
        result = 31 * result + itemPurchase.hashCode()
        result = 31 * result + paymentState.hashCode()
        result = 31 * result + purchaseType.hashCode()
        return result
    }

    override fun toString(): String {
        return "VulcanInAppPurchase(pageName=$pageName, dsName=$dsName, itemName=$itemName, dsCondition=$dsCondition, extraInfo=$extraInfo, itemPurchase=$itemPurchase, paymentState=$paymentState, purchaseType=$purchaseType)"
    }
}
