/*
 * Carries one analytics event: its type and params and, for purchases, the order, price and store
 * details.
 */
package app.config

open class AnalyticsEvent(
    var eventType: String,
    var eventParam: Map<String, String>,
    var orderId: String? = null,
    var signature: String? = null,
    var purchaseToken: String? = null,
    var price: Double? = null,
    var currency: String? = null,
    var sku: String? = null,
    var purchaseTime: Long? = null,
)
