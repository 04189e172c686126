/*
 * Wraps the Adjust SDK behind one process-wide instance, which the companion's init builds and
 * starts and the EventTracking senders reach through getInstance. defaultParams doubles as the map
 * from an app event type to its Adjust event token, so only event types with an entry there are
 * sent as events, and putAllParams can add entries later. Every send checks isEnabled and runs in
 * its own coroutine on Dispatchers.Default, so callers never wait on the SDK.
 */
package app.config

import android.app.Application
import android.util.Log
import app.billing.AppSecret
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.adjust.sdk.LogLevel
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdjustEventTrackingManager(
    private val application: Application,
    private val appToken: String?,
    private val enabled: Boolean,
    private val defaultParams: HashMap<String, String>?,
    private val environment: String,
    private val secret: AppSecret?,
) {
    private val lazyTracker = lazy { BaseSharePreference(application) }

    companion object {
        /**
         * Stays null until init runs, so any call made through getInstance before then does
         * nothing.
         */
        private var instance: AdjustEventTrackingManager? = null

        /**
         * Replaces any earlier instance and, when enabled, starts the SDK with the new config at
         * once.
         */
        fun init(
            application: Application,
            appToken: String?,
            enabled: Boolean,
            defaultParams: HashMap<String, String>?,
            environment: String,
            secret: AppSecret?,
        ) {
            instance = AdjustEventTrackingManager(
                application = application,
                appToken = appToken,
                enabled = enabled,
                defaultParams = defaultParams,
                environment = environment,
                secret = secret
            )
            instance?.init()
        }

        fun getInstance(): AdjustEventTrackingManager? {
            return instance
        }

        /**
         * Merges into the live instance's defaultParams and overwrites equal keys; with no
         * instance, or with null defaultParams, nothing is stored, so it must follow init.
         */
        fun putAllParams(event: HashMap<String, String>) {
            event.forEach {
                getInstance()?.defaultParams?.put(it.key, it.value)
            }
        }
    }

    /**
     * A getter, worked out again on each read; a null or empty token turns off every send,
     * whatever the flag says.
     */
    private val isEnabled: Boolean get() = !appToken.isNullOrEmpty() && enabled

    fun getParam(key: String): String? {
        return defaultParams?.get(key)
    }

    fun init() {
        if (!isEnabled) {
            return
        }

        // Reached only when enabled, so appToken is non-null here; preinstall tracking and verbose
        // SDK logging are always on.
        val config = AdjustConfig(application, appToken, environment)
        config.setPreinstallTrackingEnabled(true)
        config.setLogLevel(LogLevel.VERBOSE)
        if (secret != null) {
            config.setAppSecret(
                secret.secretId, secret.info1, secret.info2, secret.info3, secret.info4
            )
        }

        Adjust.onCreate(config)
    }

    fun logEvent(event: AnalyticsEvent) {
        // A fresh scope for each call: the caller returns at once, and two quick events have no
        // set order of sending.
        CoroutineScope(Dispatchers.Default).launch {
            val eventType = event.eventType
            // The Adjust token is looked up from the event type
            val eventToken = getParam(eventType)
            val adjustEvent = AdjustEvent(eventToken)
            adjustEvent.partnerParameters = event.eventParam

            if (this@AdjustEventTrackingManager.isEnabled) {
                // An event type with no entry in defaultParams is dropped here, even though its
                // AdjustEvent was already built.
                if (!eventToken.isNullOrEmpty()) {
                    Adjust.trackEvent(adjustEvent)
                    Log.d("Adjust", "$eventType | ${adjustEvent.eventToken}")
                }
            }
        }
    }

    fun logPaymentEvent(event: AnalyticsEvent, isLifetime: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            val eventType = event.eventType
            // The Adjust token is looked up from the event type
            val eventToken = getParam(eventType)
            val adjustEvent = AdjustEvent(eventToken)
            // Payment events carry their params as callback parameters, where plain events use
            // partner parameters.
            adjustEvent.callbackParameters = event.eventParam

            // Goes on when there is an order id or a price: orderId "A1" with no price gives
            // revenue 0.0, and price 4.99 with no order id gives 4.99; with neither, only the
            // plain event below is sent.
            if (!(event.orderId.isNullOrEmpty() && event.price == null)) {
                val revenue = event.price ?: 0.0
                adjustEvent.orderId = event.orderId
                // Lifetime revenue rides on the event itself, so it reaches Adjust only through
                // the trackEvent below, and only if the event type has a token.
                if (isLifetime) {
                    adjustEvent.currency = event.currency
                    adjustEvent.revenue = revenue
                    Log.i(
                        "adjust-event",
                        "lifetime: sku = ${event.sku} | price = ${event.price} | orderId = ${event.orderId}"
                    )
                } else {
                    // The subscription takes its price in micros, as Play reports it: 4.99 becomes
                    // 4990000.
                    val subScription = AdjustPlayStoreSubscription(
                        (revenue * 1_000_000).toLong(),
                        event.currency,
                        event.sku,
                        event.orderId,
                        event.signature,
                        event.purchaseToken
                    )
                    subScription.setPurchaseTime(event.purchaseTime ?: 0L)
                    // Like every other call to Adjust, the subscription is sent only when enabled; it
                    // needs no event token.
                    if (this@AdjustEventTrackingManager.isEnabled) {
                        Adjust.trackPlayStoreSubscription(subScription)
                    }
                    Log.i(
                        "adjust-event",
                        "purchase: sku = ${event.sku} | price = ${event.price} | orderId = ${event.orderId}"
                    )
                }
            }


            // Also runs after a subscription was sent, so such a purchase with a token reaches
            // Adjust twice, the second time as an event with an order id but no revenue.
            if (this@AdjustEventTrackingManager.isEnabled) {
                if (!eventToken.isNullOrEmpty()) {
                    Adjust.trackEvent(adjustEvent)
                    Log.d("Adjust", "$eventType | ${adjustEvent.eventToken}")
                }
            }

        }
    }

    fun trackAdRevenue(
        adValue: AdValue?,
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            if (isEnabled && adValue != null) {
                val adRevenue = AdjustAdRevenue("admob_sdk")
                // valueMicros counts millionths: 2500000 becomes 2.5 in the ad's currency.
                adRevenue.setRevenue(adValue.valueMicros / 1000000.0, adValue.currencyCode)
                Adjust.trackAdRevenue(adRevenue)
            }
        }
    }

    fun trackMaxAdRevenue(
        maxAd: MaxAd?,
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            if (isEnabled && maxAd != null) {
                val adRevenue = AdjustAdRevenue("applovin_max_sdk")
                // The revenue is always labelled USD, with no conversion here.
                adRevenue.setRevenue(
                    maxAd.revenue,
                    "USD"
                )
                adRevenue.setAdRevenueNetwork(maxAd.networkName)
                adRevenue.setAdRevenueUnit(maxAd.adUnitId)
                adRevenue.setAdRevenuePlacement(maxAd.placement)
                Adjust.trackAdRevenue(adRevenue)
            }
        }
    }
}
