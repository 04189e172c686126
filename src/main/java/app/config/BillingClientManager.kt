/*
 * Wraps a Play Billing client that connects, loads product details and owned purchases, checks
 * them, and publishes the results through LiveData. Control runs from start to
 * connectToPlayBilling and onBillingSetupFinished, then to refreshBillingData. refreshBillingData
 * issues product and purchase queries whose callbacks feed onProductDetailsResponse and
 * processPurchases. launchPurchase opens the buy flow and onPurchasesUpdated receives its outcome;
 * both purchase paths check signatures, run a server check with retries, sort purchases into
 * in-app and subscription lists, and recompute premium status. A single StepStates object in
 * connectionStateLiveData records connect, product and purchase progress, and its values gate
 * every query.
 */
package app.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.BillingConfig
import gba.game.emulator.metaverse.R
import app.device.addNewPurchases
import app.device.appendMissingSkuDetails
import app.device.addPurchaseIfAbsent
import app.device.updateSubscriptionState
import app.device.currencyCode
import app.device.getCheapestOfferToken
import app.helper.getPlanId
import app.device.priceAmount
import app.helper.isSamePurchases
import app.helper.isSkippableOrder
import app.device.checkPurchaseWhenErrorQuery
import app.device.savePurchaseInfo
import app.device.markSelectedProduct
import app.device.verifyPurchaseV2
import app.billing.BillingFlowEvent
import app.billing.FlowState
import app.billing.StepStates
import app.billing.DsItemClickEvent
import app.billing.PurchaseTrackingEvent
import app.billing.InAppPurchaseEvent
import app.billing.AugmentedSkuDetails
import app.billing.DsEventParams
import app.billing.VerifyPurchaseFailEvent
import app.billing.VerifyFailType
import app.billing.PurchaseVerifyState
import app.billing.PurchaseVerifyException
import app.billing.VerifyStatus
import app.billing2.hasPurchased
import app.purchase.SignatureVerifier
import app.device.DeviceIdentifier
import app.device.NetworkStatus
import app.connect.isNull
import app.connect.logCustomKey
import app.connect.logError
import app.connect.logTagged
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

/**
 * Implements all four Play Billing callbacks itself, so the same instance is passed as listener to
 * the client builder, startConnection, and the product and purchase queries. The constructor
 * values seed the product list and the tracking context that events and the cached tracking info
 * carry.
 */
@Suppress("LongParameterList", "TooManyFunctions", "LargeClass")
open class BillingClientManager(
    context: Context,
    skusList: List<String> = emptyList(),
    pageName: String? = null,
    dsName: String? = null,
    dsCondition: String? = null,
    extraInfo: Map<String, String> = emptyMap(),
) :
    PurchasesUpdatedListener,
    BillingClientStateListener,
    ProductDetailsResponseListener,
    PurchasesResponseListener {
    /**
     * Product ids to query; grows only through setProductIds, which appends ids not already
     * present.
     */
    private var skuList = skusList
    private var pageName = pageName
    private var dsName = dsName
    private var dsCondition = dsCondition
    private var extraInfo = extraInfo
    /**
     * Set by configureSubscriptions; when true, checkPurchasedStatus also runs isLifetime on the
     * newest purchase of the detail it picked.
     */
    private var lifetimeCheck = false

    private val tag = javaClass.simpleName

    /**
     * Owned purchases not routed to subscriptionPurchases; emptied by refreshPurchases and
     * refilled by processAddPurchases. Being non-empty is what makes checkPurchasedStatus mark the
     * user premium.
     */
    private var inAppPurchases = mutableListOf<Purchase>()
    /**
     * Built in start; being lateinit, it throws if used before then, which connectToPlayBilling
     * catches and logs.
     */
    private lateinit var billingClient: BillingClient
    private var subscriptionPurchases = mutableListOf<Purchase>()
    /**
     * Product details merged from both the SUBS and INAPP queries; isLifetime consults them before
     * falling back to matching on the id.
     */
    private var skuDetails = mutableListOf<AugmentedSkuDetails>()
    /**
     * Remembered by launchPurchase so onPurchasesUpdated can attach its price and currency to
     * tracking events.
     */
    private var selectedSku: AugmentedSkuDetails? = null
    /**
     * Set once startConnection has been issued; after that, a reconnect attempted while offline
     * stops the retry chain instead of trying again.
     */
    private var connectPending = false
    /**
     * Replaced in start only when a non-empty licence key is given; verifySignatures reads its
     * key.
     */
    private var signatureVerifier = SignatureVerifier("")
    /**
     * Counts reconnection attempts across all scheduled retries; atomic because
     * scheduleConnectionRetry reads and bumps it from background coroutines. Set back to 0 by
     * resetRetryCounter, which also runs when an offline reconnect is stopped.
     */
    private var retryCounter = AtomicInteger(0)
    /**
     * Base back-off in milliseconds, doubled per attempt by scheduleConnectionRetry.
     */
    private val initialRetryDelay = 500
    /**
     * Number of reconnection attempts allowed, from start's retries argument; with the default of
     * 1 only the first scheduled retry runs.
     */
    private var retryLimit = 1
    /**
     * Blocks a second launchPurchase while a billing flow is open; cleared at the start of every
     * onPurchasesUpdated.
     */
    private var purchaseInProgress = false
    /**
     * Extra attempts retryWhen allows the server check after a PurchaseVerifyException, giving up
     * to three runs in all before catch turns the failure into VERIFY_FAIL.
     */
    private val retry = 2
    /**
     * Raw resource id of server credentials, passed to verifyPurchaseV2 and
     * checkPurchaseWhenErrorQuery.
     */
    private var verifyResId = 0
    private var verifyEnabled = false
    private var testDevice = false
    private val appContext = context
    private val storage = BaseSharePreference(context)
    val inAppPurchasesLiveData: MutableLiveData<List<Purchase>> = MutableLiveData()
    val subscriptionPurchasesLiveData: MutableLiveData<List<Purchase>> = MutableLiveData()
    private var trackingEnabled = false
    /**
     * Product ids treated as subscriptions: they route purchases into subscriptionPurchases, are
     * skipped by findLatestInAppPurchase, and never count as lifetime by name.
     */
    private var subscriptionSkus: List<String> = ArrayList()
    /**
     * Starts from the stored purchase flag, so the app reports premium immediately, before any
     * query completes; checkPurchasedStatus writes the flag back.
     */
    private var premium = storage.isAppPurchased
    val premiumLiveData: MutableLiveData<Boolean> =
        MutableLiveData(
            premium,
        )
    /**
     * One StepStates object whose connectState, productState, purchaseState and retries are
     * changed in place and then re-posted; the query methods read its current value to decide
     * whether to run.
     */
    val connectionStateLiveData: MutableLiveData<StepStates> = MutableLiveData(StepStates())
    /**
     * Receives the outcome of every verification pass, failures included, with a message string
     * for the UI.
     */
    val errorLiveData = MutableLiveData<PurchaseVerifyState>(PurchaseVerifyState())
    val skuDetailsLiveData: MutableLiveData<List<AugmentedSkuDetails>> = MutableLiveData()

    /**
     * Connects to Play Billing. [base64Key] is the app's licence key: when given, every purchase
     * must carry a valid signature. [retries] caps the reconnection attempts. [verifyResId] is the
     * raw resource of the Play Developer API credentials (0: no server check).
     */
    fun start(
        base64Key: String? = null,
        retries: Int = 1,
        idSubExtraList: ArrayList<String> = ArrayList(),
        verifyResId: Int = 0,
    ) {
        // An empty list keeps the subscription ids set earlier, for example by
        // configureSubscriptions.
        if (idSubExtraList.isNotEmpty()) {
            subscriptionSkus = idSubExtraList
        }
        retryLimit = retries
        this.verifyResId = verifyResId
        Log.d(tag, "ON_CREATE")
        // Resets the progress states before a possible new connection.
        connectionStateLiveData.postValue(StepStates())
        // A client that is already ready is kept, so calling start again opens no second
        // connection; otherwise a new client with this instance as purchase listener is built and
        // connected.
        if (!::billingClient.isInitialized || !billingClient.isReady) {
            billingClient =
                BillingClient.newBuilder(appContext)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build()
            connectToPlayBilling()
        }
        // A null or empty key leaves the previous verifier in place.
        base64Key?.let {
            if (it.isNotEmpty()) {
                signatureVerifier = SignatureVerifier(base64Key)
            }
        }
        updateSubscriptionState()
    }

    open fun onDestroy() {
        Log.d(tag, "ON_DESTROY")
        // endConnection is called only on a ready client; a client never initialised is left
        // untouched.
        if (isBillingClientReady()) {
            Log.d(tag, "BillingClient can only be used once -- closing connection")
            billingClient.endConnection()
        }
        // New lists are assigned rather than cleared, so lists already handed to observers keep
        // their old contents.
        inAppPurchases = mutableListOf()
        subscriptionPurchases = mutableListOf()
        skuDetails = mutableListOf()
        inAppPurchasesLiveData.postValue(inAppPurchases)
        skuDetailsLiveData.postValue(skuDetails)
        // All three states become STOP, and the same object is re-posted so observers see the
        // change.
        connectionStateLiveData.value?.connectState = FlowState.STOP
        connectionStateLiveData.value?.productState = FlowState.STOP
        connectionStateLiveData.value?.purchaseState = FlowState.STOP
        connectionStateLiveData.postValue(connectionStateLiveData.value)
        errorLiveData.postValue(PurchaseVerifyState())
    }

    fun isPremium(): Boolean = premium

    fun purchaseStateLiveData(): LiveData<Boolean> = premiumLiveData

    fun purchasesLiveData(): LiveData<List<Purchase>> = inAppPurchasesLiveData

    /** Turns the Play Developer API check on or off (it runs only with credentials, see start). */
    fun setVerifyPurchase(enabled: Boolean) {
        verifyEnabled = enabled
    }

    /**
     * In test mode, or when this device's Android id is in [testDevices], a purchase whose server
     * check failed is still accepted (see isSkippableOrder).
     */
    fun setTestDevices(isTestMode: Boolean, testDevices: List<String>) {
        val deviceId = DeviceIdentifier.getAndroidId(appContext)
        // Comparison ignores case; a null Android id matches nothing, so then only isTestMode can
        // turn test behaviour on.
        testDevice = isTestMode || (deviceId != null && testDevices.any { it.equals(deviceId, ignoreCase = true) })
    }

    fun isTestDevice(): Boolean = testDevice

    fun isTrackingEnabled(): Boolean = trackingEnabled

    fun updateTrackingInfo(
        pageName: String,
        dsName: String,
        trackingEnabled: Boolean,
        dsCondition: String,
        connectionStatus: String,
        trackingExtraInfo: Map<String, String>,
    ) {
        this.pageName = pageName
        this.dsName = dsName
        this.dsCondition = dsCondition
        this.trackingEnabled = trackingEnabled
        extraInfo = trackingExtraInfo
        // Persists the new context at once, when it has a condition, so restoreSavedInfo can
        // recover it in a later manager.
        savePreferences()
    }

    fun getSkuList(): List<String> = skuList

    fun resetRetryCounter() {
        retryCounter.set(0)
    }

    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    private fun savePreferences() {
        // Tracking info is cached only for a paywall opened with a condition
        if (dsCondition.isNullOrEmpty()) return
        val cachedInfo =
            DsEventParams(
                pageName,
                dsName,
                dsCondition,
                extraInfo,
            )
        // Stored as JSON under a single key, so each save replaces the previous context.
        val jsonInfo = Gson().toJson(cachedInfo)
        storage.storeData(BillingConfig.trackingInfoKey, jsonInfo)
    }

    fun restoreSavedInfo() {
        // Only a manager that lost its paywall context (no condition) takes the saved one
        if (!dsCondition.isNullOrEmpty()) return
        try {
            val json = storage.getData(BillingConfig.trackingInfoKey, "")
            if (json.isEmpty()) return
            val type = object : TypeToken<DsEventParams>() {}.type
            // Only non-null fields overwrite the current ones; malformed JSON throws, is printed
            // by the catch below, and leaves the fields as they were.
            val restoredInfo: DsEventParams = Gson().fromJson(json, type)
            restoredInfo.pageName?.let { pageName = it }
            restoredInfo.dsName?.let { dsName = it }
            restoredInfo.dsCondition?.let { dsCondition = it }
            restoredInfo.extraInfo?.let { extraInfo = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(tag, "onBillingSetupFinished: $responseCode $debugMessage")
        // connectState follows billingClient.isReady, not the response code alone; it must read
        // CONNECTED before refreshBillingData below, which returns early otherwise.
        connectionStateLiveData.value?.connectState =
            when {
                billingClient.isReady -> FlowState.CONNECTED
                else -> FlowState.CONNECT_FAIL
            }
        // Product and purchase states restart at STOP so the LOADING guards in queryProductDetails
        // and refreshPurchases let the new queries through.
        connectionStateLiveData.value?.productState = FlowState.STOP
        connectionStateLiveData.value?.purchaseState = FlowState.STOP
        connectionStateLiveData.postValue(connectionStateLiveData.value)

        // Codes not listed here neither refresh nor schedule a retry from this callback.
        when (responseCode) {
            BillingResponseCode.OK -> {
                if (billingClient.isReady) refreshBillingData()
            }
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.BILLING_UNAVAILABLE,
            BillingResponseCode.DEVELOPER_ERROR,
            -> {
                // These codes leave billing unusable for now: subscription state is updated with
                // true, and a reconnect is scheduled under the shared retry limit.
                updateSubscriptionState(true)
                scheduleConnectionRetry { connectToPlayBilling() }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(tag, "onBillingServiceDisconnected")
        // Uses the same counter and back-off as setup failures, so a disconnect after earlier
        // failures may find the limit already reached.
        scheduleConnectionRetry { connectToPlayBilling() }
    }

    override fun onQueryPurchasesResponse(
        result: BillingResult,
        purchaseLists: MutableList<Purchase>,
    ) {
        // Called once for each of the INAPP and SUBS queries issued by refreshPurchases.
        if (result.responseCode == BillingResponseCode.OK) {
            connectionStateLiveData.value?.purchaseState = FlowState.LOAD_PURCHASE_SUCCESS
            connectionStateLiveData.postValue(connectionStateLiveData.value)
            // An empty result is passed on as null, so processPurchases gets one value meaning no
            // purchases.
            if (purchaseLists.isNotEmpty()) {
                processPurchases(purchaseLists)
            } else {
                processPurchases(null)
            }
        } else {
            connectionStateLiveData.value?.purchaseState = FlowState.LOAD_PURCHASE_FAIL
            connectionStateLiveData.postValue(connectionStateLiveData.value)
            // After a failed query the stored purchase record is checked through this helper
            // instead, using the loaded product details and credentials.
            checkPurchaseWhenErrorQuery(
                appContext,
                verifyResId,
                skuDetails,
                storage,
            )
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        products: MutableList<ProductDetails>,
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (responseCode == BillingResponseCode.OK) {
            // SUBS and INAPP answers arrive as separate calls, so each one is merged into the
            // shared list by appendMissingSkuDetails instead of replacing it.
            appendMissingSkuDetails(
                this.skuDetails,
                products,
            )
            Log.i(tag, "onSkuDetailsResponse: code=$responseCode, msg=$debugMessage, count= ${this.skuDetails.size}, new=${products.size}")
            skuDetailsLiveData.postValue(this.skuDetails)

            // An empty list counts as a failure only once retries has reached
            // BillingConfig.maxCheckCount; before that it still reads LOAD_PRODUCT_SUCCESS.
            // Example: right after refreshPurchases sets retries to 0, an empty answer shows
            // success.
            if ((connectionStateLiveData.value?.retries?.get() ?: 0) >= BillingConfig.maxCheckCount &&
                this.skuDetails.isEmpty()
            ) {
                connectionStateLiveData.value?.productState = FlowState.LOAD_PRODUCT_FAIL
                connectionStateLiveData.postValue(connectionStateLiveData.value)
            } else {
                connectionStateLiveData.value?.productState = FlowState.LOAD_PRODUCT_SUCCESS
                connectionStateLiveData.postValue(connectionStateLiveData.value)
            }
            // Purchases can arrive before the details, so the status check is repeated once
            // details exist.
            if (inAppPurchases.isNotEmpty()) checkPurchasedStatus()
            return
        }
        // Any other code marks product loading as failed; no retry is scheduled from here.
        Log.wtf(tag, "onSkuDetailsResponse: $responseCode $debugMessage")
        connectionStateLiveData.value?.productState = FlowState.LOAD_PRODUCT_FAIL
        connectionStateLiveData.postValue(connectionStateLiveData.value)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        // Cleared first, for every response code, so a cancelled or failed flow lets the user
        // start another.
        purchaseInProgress = false
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(
            tag,
            "onPurchasesUpdated: purchases=${purchases?.size ?: 0}, code=$responseCode, debugMessage=$debugMessage",
        )
        when (responseCode) {
            BillingResponseCode.OK -> {
                // Brings back the cached paywall context when this manager was created without a
                // condition.
                restoreSavedInfo()
                // Duplicate guard: a purchase is identified by its orderId, or by its token when
                // it has none. If the stored id already contains it and the list is non-empty, the
                // callback is a repeat and is dropped; otherwise the new id is stored and
                // processing goes on.
                val lastSavedPurchaseId = storage.getData(BillingConfig.lastPurchaseIdKey, "")
                val newPurchaseId = purchases?.lastOrNull()?.orderId ?: purchases?.lastOrNull()?.purchaseToken ?: ""
                if (!lastSavedPurchaseId.contains(newPurchaseId)) {
                    storage.storeData(
                        BillingConfig.lastPurchaseIdKey,
                        purchases?.lastOrNull()?.orderId ?: purchases?.lastOrNull()?.purchaseToken,
                    )
                } else {
                    // The same purchase was already handled
                    if (!purchases.isNullOrEmpty()) return
                }
                // Verification runs on a background coroutine; this callback returns before it
                // finishes.
                CoroutineScope(Dispatchers.Default).launch {
                    // Step one is the signature check; a failure posts VERIFY_FAIL and stops, so
                    // nothing is recorded or acknowledged on this path.
                    if (!verifySignatures(purchases)) {
                        Log.d(tag, "VerifyPurchase1: false")
                        sendEvent(VerifyPurchaseFailEvent(VerifyFailType.VERIFY_BY_TOKEN))
                        RuntimeException("VerifyPurchaseV1 failed, just ignore!: " + Gson().toJson(purchases?.lastOrNull())).logError()
                        errorLiveData.postValue(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL, appContext.getString(R.string.verify_purchase_failed)))
                        return@launch
                    }
                    // The server check covers only the newest purchase outside subscriptionSkus,
                    // which is null when every purchase is a subscription.
                    val verifiedPurchase = findLatestInAppPurchase(purchases)
                    verifyPurchaseV2(
                        storage,
                        appContext,
                        verifyResId,
                        verifiedPurchase,
                        verifyEnabled,
                        isLifetime(verifiedPurchase?.products?.lastOrNull()),
                    )
                        .retryWhen { cause, attempt -> cause is PurchaseVerifyException && attempt < retry }
                        // A server check still undecided after the retries counts as failed
                        .catch { emit(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL, appContext.getString(R.string.verify_purchase_error))) }
                        .collect { result ->
                            if (result.verifyStatus == VerifyStatus.VERIFY_FAIL && verifiedPurchase != null) {
                                // A failed server check stops processing unless isSkippableOrder
                                // accepts the order id; then it goes on as VERIFY_SKIP_RETRY,
                                // still carrying the error text.
                                Log.d(tag, "verifyPurchase2: false")
                                sendEvent(
                                    VerifyPurchaseFailEvent(VerifyFailType.VERIFY_BY_API, isSkippableOrder(verifiedPurchase.orderId)),
                                )
                                RuntimeException("VerifyPurchaseV2 failed, just ignore! " + Gson().toJson(verifiedPurchase)).logError()
                                result.result = appContext.getString(R.string.verify_purchase_error)
                                if (!isSkippableOrder(verifiedPurchase.orderId)) {
                                    errorLiveData.postValue(result)
                                    return@collect
                                }
                                result.verifyStatus = VerifyStatus.VERIFY_SKIP_RETRY
                            }
                            // A skipped check keeps the error text for the UI while the purchase
                            // is still recorded below.
                            if (result.verifyStatus == VerifyStatus.VERIFY_SKIP_RETRY && verifiedPurchase != null) {
                                result.result = appContext.getString(R.string.verify_purchase_error)
                            }
                            // Posted for every outcome that reaches this point, success included.
                            errorLiveData.postValue(result)
                            purchases?.forEach { item ->
                                item.products.forEach { sku ->
                                    val price = selectedSku?.skuDetails?.priceAmount
                                    val currency = selectedSku?.skuDetails?.currencyCode
                                    // Dotted ids are tracked by their last segment, so
                                    // com.x.premium is reported as premium; an id without dots is
                                    // used whole.
                                    if (sku.contains(".")) {
                                        val skuParts = sku.split(".")
                                        if (skuParts.isNotEmpty()) {
                                            sendPaymentEvent(
                                                PurchaseTrackingEvent(
                                                    skuParts.last(),
                                                    item.orderId,
                                                    item.signature,
                                                    item.purchaseToken,
                                                    price,
                                                    currency,
                                                    sku,
                                                    item.purchaseTime,
                                                    result.paymentState.name,
                                                    result.purchaseType.name,
                                                    dsCondition,
                                                ),
                                                isLifetime(sku),
                                            )
                                        }
                                    } else {
                                        sendPaymentEvent(
                                            PurchaseTrackingEvent(
                                                sku,
                                                item.orderId,
                                                item.signature,
                                                item.purchaseToken,
                                                price,
                                                currency,
                                                sku,
                                                item.purchaseTime,
                                                result.paymentState.name,
                                                result.purchaseType.name,
                                                dsCondition,
                                            ),
                                            isLifetime(sku),
                                        )
                                    }
                                    // Same rule for the Android-style id: com.x.premium gives
                                    // android.premium, and an id without dots gives an empty
                                    // string.
                                    val androidSku =
                                        if (sku.contains(".")) {
                                            "android." + sku.split(".").last()
                                        } else {
                                            ""
                                        }
                                    // Adds the order id to the shared extra info, so later events
                                    // from this manager carry it too; a missing order id becomes
                                    // an empty string.
                                    if (trackingEnabled) {
                                        extraInfo = extraInfo + mapOf(BillingConfig.orderIdKey to (item.orderId ?: ""))
                                    }
                                    sendEvent(
                                        InAppPurchaseEvent(
                                            pageName ?: "",
                                            dsName ?: "",
                                            sku,
                                            dsCondition ?: "",
                                            extraInfo,
                                            androidSku,
                                            result.paymentState.name,
                                            result.purchaseType.name,
                                        ),
                                    )
                                    // Records the purchase JSON as a custom key named after the
                                    // product id.
                                    logCustomKey(
                                        "purchase_$sku!",
                                        "purchase_$sku!,orderID = ${item.orderId} || ${Gson().toJson(item)}",
                                    )
                                }
                            }
                            // Purchases are recorded only after a check that passed or was
                            // skipped; the user-action flag stays false on this path.
                            processAddPurchases(purchases)
                        }
                }
            }
            // The remaining codes only emit an interrupt event naming the code; apart from
            // clearing purchaseInProgress, no state changes.
            BillingResponseCode.USER_CANCELED -> {
                sendEvent(BillingFlowEvent("interrupt", "USER_CANCELED"))
                Log.i(tag, "onPurchasesUpdated: User canceled the purchase")
            }
            BillingResponseCode.SERVICE_UNAVAILABLE -> {
                sendEvent(BillingFlowEvent("interrupt", "SERVICE_UNAVAILABLE"))
            }
            BillingResponseCode.BILLING_UNAVAILABLE -> {
                sendEvent(BillingFlowEvent("interrupt", "BILLING_UNAVAILABLE"))
            }
            BillingResponseCode.DEVELOPER_ERROR -> {
                sendEvent(BillingFlowEvent("interrupt", "DEVELOPER_ERROR"))
                Log.i(tag, "onPurchasesUpdated: The developer error")
            }
            BillingResponseCode.ERROR -> {
                sendEvent(BillingFlowEvent("interrupt", "ERROR"))
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                sendEvent(BillingFlowEvent("interrupt", "ITEM_ALREADY_OWNED"))
                Log.i(tag, "onPurchasesUpdated: The user already owns this item")
            }
            BillingResponseCode.NETWORK_ERROR -> {
                sendEvent(BillingFlowEvent("interrupt", "NETWORK_ERROR"))
            }
        }
    }

    fun scheduleConnectionRetry(retryAction: () -> Unit) {
        // Once STOP_CONNECT is recorded, no retry is scheduled until connectState changes again.
        if (connectionStateLiveData.value?.connectState == FlowState.STOP_CONNECT) {
            return
        }
        CoroutineScope(Job() + Dispatchers.Default).launch {
            // getAndIncrement gives each scheduled retry its own attempt number even when several
            // run at once.
            val attempt = retryCounter.getAndIncrement()

            // Reaching the limit records STOP_CONNECT instead of retrying, which also blocks later
            // calls at the top of this method.
            if (attempt >= retryLimit) {
                connectionStateLiveData.value?.connectState = FlowState.STOP_CONNECT
                connectionStateLiveData.postValue(connectionStateLiveData.value)
                return@launch
            }
            // Exponential back-off: attempt 0 waits 500 ms, attempt 1 waits 1000 ms, attempt 2
            // waits 2000 ms.
            val delayTime = 2.0.pow(attempt).toFloat() * initialRetryDelay
            delay(delayTime.toLong())
            retryAction()
            RuntimeException("Billing failed to Connect, just ignore!").logError()
        }
    }

    fun resetPurchases() {
        subscriptionPurchases = mutableListOf()
        inAppPurchases = mutableListOf()
        skuDetails = mutableListOf()
        inAppPurchasesLiveData.postValue(inAppPurchases)
        subscriptionPurchasesLiveData.postValue(subscriptionPurchases)
        skuDetailsLiveData.postValue(skuDetails)
        // Clears all state and queries again; refreshBillingData does nothing unless connected and
        // ready, so while disconnected the lists stay empty.
        refreshBillingData()
    }

    fun setPremium(isPremium: Boolean) {
        // Changes only the in-memory flag; it is neither stored nor posted, and the next
        // checkPurchasedStatus may overwrite it.
        premium = isPremium
    }

    fun isLifetime(sku: String?): Boolean {
        try {
            // Before details load, only the id can decide: an id not in subscriptionSkus that
            // contains lifetime in any case counts, so Premium_Lifetime gives true.
            if (skuDetails.isEmpty()) {
                return !subscriptionSkus.contains(sku) &&
                    sku?.lowercase()?.contains(
                        "lifetime",
                    ) == true
            }

            // Once details exist, the product type decides: an INAPP product is lifetime, a SUBS
            // one is not, and an id with no loaded detail falls through to false.
            skuDetails.forEach {
                if (sku == it.skuDetails.productId) {
                    return it.skuDetails.productType == BillingClient.ProductType.INAPP
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("isLifetime", e.message ?: "isLifetime Crash")
        }

        return false
    }

    /**
     * Drops entries whose purchase or product list fails the isNull test, then keeps those whose
     * products include the id; an unknown id gives an empty list.
     */
    fun getInAppPurchasesBySku(sku: String): List<Purchase> =
        inAppPurchases.filter { !it.isNull && !it.products.isNull && it.products.contains(sku) }

    fun getSubscriptionPurchasesBySku(sku: String): List<Purchase> =
        subscriptionPurchases.filter { !it.isNull && !it.products.isNull && it.products.contains(sku) }

    // region Helper Methods
    fun getSubscriptionSkus(): List<String> = subscriptionSkus

    fun createManageSubscriptionIntent(sku: String?): Intent {
        val url =
            when {
                // Without an id the general subscriptions page opens; with one, the link names the
                // product and this app's package.
                sku.isNullOrEmpty() -> "https://play.google.com/store/account/subscriptions"
                else -> {
                    "https://play.google.com/store/account/subscriptions?sku=$sku&package=${appContext.packageName}"
                }
            }

        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // NEW_TASK is required because the intent may be started from a non-Activity context
            // such as the application context held here.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Checking isInitialized first avoids the exception a lateinit property throws before start
     * has run.
     */
    fun isBillingClientReady(): Boolean = ::billingClient.isInitialized && billingClient.isReady

    fun getStorage(): BaseSharePreference = storage

    fun refreshBillingData() {
        // Requires both the recorded CONNECTED state and a ready client, so callers can invoke it
        // at any time; otherwise it does nothing.
        if (connectionStateLiveData.value?.connectState != FlowState.CONNECTED ||
            !isBillingClientReady()
        ) {
            return
        }
        queryProductDetails()
        refreshPurchases()
    }

    fun findLatestInAppPurchase(purchases: List<Purchase>?): Purchase? {
        // Walks the list backwards and returns the first purchase whose last product is not a
        // subscription id. Example: with subA and subB in subscriptionSkus, [subA, lifetime, subB]
        // returns lifetime.
        purchases?.asReversed()?.forEach { purchase ->
            if (purchase.products.lastOrNull() !in subscriptionSkus) {
                return purchase
            }
        }
        return null
    }

    fun launchPurchase(
        app: Activity,
        detail: AugmentedSkuDetails,
        currentSku: String?,
    ): Boolean {
        // Refuses to open a second flow while one is still waiting for onPurchasesUpdated.
        if (purchaseInProgress) {
            return false
        }
        val billingParams: BillingFlowParams
        // The purchase to replace is looked up among in-app purchases by currentSku.
        val oldPurchase = getInAppPurchasesBySku(currentSku ?: "").firstOrNull()
        // Update params are built only for a switch from one owned subscription to a different
        // one. No current id, the same product, a one-time product or no owned old purchase all
        // give a plain purchase.
        val updateParams =
            if (currentSku == null ||
                currentSku == detail.skuDetails.productId ||
                detail.skuDetails.productType != BillingClient.ProductType.SUBS ||
                oldPurchase == null
            ) {
                null
            } else {
                // Replacement mode constants from Google Billing
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchase.purchaseToken)
                    .setSubscriptionReplacementMode(2)
                    .build()
            }

        // The offer token from getCheapestOfferToken is attached only when the product has
        // subscription offers; one-time products carry none.
        val offerToken = getCheapestOfferToken(detail.skuDetails.subscriptionOfferDetails)
        val rootBuilder =
            BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(detail.skuDetails)
        val productDetails =
            rootBuilder
                .apply {
                    if (detail.skuDetails.subscriptionOfferDetails !== null) {
                        setOfferToken(offerToken)
                    }
                }
                .build()
        billingParams =
            BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(productDetails))
                .apply {
                    // A replacement also marks the offer as personalised.
                    if (updateParams !== null) {
                        setSubscriptionUpdateParams(updateParams)
                        setIsOfferPersonalized(true)
                    }
                }
                .build()
        val responseCode = launchBillingFlow2(app, billingParams)
        // The item click event is sent whether or not the flow opened.
        scheduleSkuLog(detail)
        selectedSku = detail

        // The plan id from getPlanId is stored with the product id as its key.
        var oldPlanId = getPlanId(detail.skuDetails)
        oldPlanId = oldPlanId.filter { it.toString().isNotEmpty() }
        storage.storeData(detail.skuDetails.productId, oldPlanId)

        // Saves the tracking context so onPurchasesUpdated can restore it.
        savePreferences()
        // Only a flow that opened waits for onPurchasesUpdated, which clears the flag
        purchaseInProgress = responseCode == BillingResponseCode.OK
        return purchaseInProgress
    }

    private fun scheduleSkuLog(sku: AugmentedSkuDetails?) {
        // A missing product title or condition is logged as error_event.
        val screen = sku?.skuDetails?.title ?: "error_event"
        val eventCondition = dsCondition ?: "error_event"
        val evLog =
            DsItemClickEvent(
                screen,
                eventCondition,
                extraInfo,
            )
        val sEvent = evLog.toString()
        sEvent.logTagged(tag)
        sendEvent(evLog)
    }

    fun connectToPlayBilling(): Boolean {
        try {
            // A connect already in progress is not started a second time.
            if (connectionStateLiveData.value?.connectState == FlowState.LOADING) {
                return false
            }
            // The first attempt is made even offline. Once a connect has been issued, being
            // offline stops the retry chain and resets its counter so later attempts start from
            // zero again.
            if (!NetworkStatus.isConnected(appContext) && connectPending) {
                connectionStateLiveData.value?.connectState = FlowState.STOP_CONNECT
                connectionStateLiveData.postValue(connectionStateLiveData.value)
                resetRetryCounter()
                return false
            }

            Log.d(tag, "connectToPlayBillingService")
            // Only a client that is not ready is connected, and the result arrives in
            // onBillingSetupFinished; this is the only case that returns true.
            if (!billingClient.isReady) {
                connectPending = true
                billingClient.startConnection(this)
                connectionStateLiveData.value?.connectState = FlowState.LOADING
                connectionStateLiveData.postValue(connectionStateLiveData.value)
                return true
            }
        } catch (e: Exception) {
            // An uninitialised client or a client exception lands here, and the method reports
            // false.
            e.logError()
        }
        return false
    }

    fun processPurchases(c: List<Purchase>?) {
        Log.d(tag, "processPurchases: ${c?.size} purchase(s)")
        // isSamePurchases can end processing here, before any verification runs.
        if (isSamePurchases(c)) {
            Log.d(tag, "processPurchases: Purchase list has not changed")
            return
        }

        CoroutineScope(Dispatchers.Default).launch {
            // Same two-step check as onPurchasesUpdated; a signature failure stops before anything
            // is recorded or acknowledged.
            if (!verifySignatures(c)) {
                Log.d(tag, "verifyPurchase1: false")
                sendEvent(VerifyPurchaseFailEvent(VerifyFailType.VERIFY_BY_TOKEN))
                RuntimeException("VerifyPurchaseV1 failed, just ignore!: " + Gson().toJson(c?.lastOrNull())).logError()
                errorLiveData.postValue(PurchaseVerifyState(VerifyStatus.VERIFY_FAIL, appContext.getString(R.string.verify_purchase_failed)))
                return@launch
            }
            val verifiedPurchase = findLatestInAppPurchase(c)
            verifyPurchaseV2(
                storage,
                appContext,
                verifyResId,
                verifiedPurchase,
                verifyEnabled,
                isLifetime(verifiedPurchase?.products?.lastOrNull()),
            )
                .retryWhen { cause, attempt -> cause is PurchaseVerifyException && attempt < retry }
                // A server check still undecided after the retries counts as failed
                .catch {
                    emit(
                        PurchaseVerifyState(
                            VerifyStatus.VERIFY_FAIL,
                            appContext.getString(R.string.verify_purchase_error),
                        ),
                    )
                }
                .collect { result ->
                    if (result.verifyStatus == VerifyStatus.VERIFY_FAIL) {
                        // A null or empty list never counts as a failed check, so a query with no
                        // purchases still goes on to recording and the status check.
                        if (!c.isNullOrEmpty()) {
                            Log.d(tag, "verifyPurchase2: false")
                            sendEvent(
                                VerifyPurchaseFailEvent(VerifyFailType.VERIFY_BY_API, isSkippableOrder(verifiedPurchase?.orderId)),
                            )
                            RuntimeException("VerifyPurchaseV2 failed, just ignore! " + Gson().toJson(verifiedPurchase)).logError()
                            result.result = appContext.getString(R.string.verify_purchase_error)
                            // Unless the order is skippable, the error is shown and nothing is
                            // recorded.
                            if (!isSkippableOrder(verifiedPurchase?.orderId)) {
                                errorLiveData.postValue(result)
                                return@collect
                            }
                            result.verifyStatus = VerifyStatus.VERIFY_SKIP_RETRY
                        }
                    }
                    try {
                        if (result.verifyStatus == VerifyStatus.VERIFY_SKIP_RETRY && verifiedPurchase != null) {
                            result.result = appContext.getString(R.string.verify_purchase_error)
                        }
                        errorLiveData.postValue(result)
                        // Passes true, so the status check counts this pass toward
                        // BillingConfig.maxCheckCount before it may clear premium.
                        processAddPurchases(c, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }

    fun queryProductDetails() {
        try {
            if (connectionStateLiveData.value?.connectState != FlowState.CONNECTED || !isBillingClientReady()) {
                return
            }
            // A query already LOADING is not repeated; the state leaves LOADING when
            // onProductDetailsResponse handles an answer.
            if (connectionStateLiveData.value?.productState == FlowState.LOADING) return

            if (skuList.isEmpty()) {
                return
            }
            connectionStateLiveData.value?.productState = FlowState.LOADING
            connectionStateLiveData.postValue(connectionStateLiveData.value)

            // Every id is requested as both SUBS and INAPP, and both answers are merged by
            // onProductDetailsResponse.
            querySkuDetailsByType(BillingClient.ProductType.SUBS)
            querySkuDetailsByType(BillingClient.ProductType.INAPP)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun querySkuDetailsByType(type: String) {
        try {
            if (connectionStateLiveData.value?.connectState != FlowState.CONNECTED) {
                return
            }
            if (skuList.isEmpty()) return
            // Blank ids are dropped; if none remain, no query is sent.
            val skuDetailsQueryProductList =
                skuList.mapNotNull { sku ->
                    if (sku.isNotEmpty()) {
                        QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(type).build()
                    } else {
                        null
                    }
                }
            if (skuDetailsQueryProductList.isEmpty()) {
                return
            }

            Log.d(tag, "querySkuDetails: $type - ${skuList.joinToString(", ")}")

            val params = QueryProductDetailsParams.newBuilder().setProductList(skuDetailsQueryProductList).build()
            // The query runs on a background coroutine and only if the client is ready; its answer
            // comes to onProductDetailsResponse.
            executeWithRetry(
                billingClient,
                this,
            ) {
                billingClient.queryProductDetailsAsync(params, this)
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun refreshPurchases() {
        try {
            if (connectionStateLiveData.value?.connectState != FlowState.CONNECTED || !isBillingClientReady()) {
                return
            }
            if (connectionStateLiveData.value?.purchaseState == FlowState.LOADING) return
            // retries restarts at 0 on each refresh, so the count toward clearing premium begins
            // again.
            connectionStateLiveData.value?.apply {
                purchaseState = FlowState.LOADING
                retries.set(0)
            }
            connectionStateLiveData.postValue(connectionStateLiveData.value)
            // Lists are emptied before querying, so the answers rebuild them rather than adding to
            // stale entries.
            inAppPurchases = mutableListOf()
            subscriptionPurchases = mutableListOf()
            markSelectedProduct(this.skuDetails)
            skuDetailsLiveData.postValue(this.skuDetails)

            // Two queries produce two onQueryPurchasesResponse calls, each passing its own list to
            // processPurchases.
            queryPurchasesByType(BillingClient.ProductType.INAPP)
            queryPurchasesByType(BillingClient.ProductType.SUBS)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun refresh() = refreshPurchases()

    fun checkPurchasedStatus(isUserAction: Boolean = false) {
        try {
            // Only user-action passes increment retries, the counter compared with
            // BillingConfig.maxCheckCount below.
            if (isUserAction) connectionStateLiveData.value?.retries?.getAndIncrement()
            val isPurchased = inAppPurchases.isNotEmpty()

            // Picks the last product detail that lists purchases; null when none do.
            val skuDetailToUpdate =
                skuDetails.filterIndexed { index, detail ->
                    !detail.purchases.isNullOrEmpty()
                }.lastOrNull()

            // Any in-app purchase makes the user premium. With none, premium is cleared only once
            // retries reaches the limit; below it the previous value, possibly the stored one, is
            // kept. Subscription purchases do not count here.
            if (isPurchased) {
                premium = true
                savePurchaseInfo(skuDetailToUpdate, storage)
                markSelectedProduct(
                    skuDetails,
                    null,
                )
            } else if ((connectionStateLiveData.value?.retries?.get() ?: 0) >= BillingConfig.maxCheckCount) {
                premium = false
                savePurchaseInfo(null, storage)
                markSelectedProduct(
                    skuDetails,
                    null,
                )
            }
            // The flag is stored on every pass; observers receive hasPurchased() rather than
            // premium itself.
            storage.isAppPurchased = premium
            premiumLiveData.postValue(hasPurchased())
            // With lifetimeCheck set, isLifetime runs on the last product of that detail's newest
            // purchase.
            skuDetailToUpdate?.let { detail ->
                if (lifetimeCheck) {
                    isLifetime(detail.purchases?.lastOrNull()?.products?.lastOrNull())
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun queryPurchasesByType(
        skuType: String?,
    ) {
        // Nothing happens unless the recorded state is CONNECTED; the result comes back to
        // onQueryPurchasesResponse.
        if (connectionStateLiveData.value?.connectState != FlowState.CONNECTED) return
        Log.d(tag, "queryPurchases: $skuType")
        executeWithRetry(
            billingClient,
            this,
        ) {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(skuType)
                    .build(),
                this,
            )
        }
    }

    fun processAddPurchases(
        validPurchases: List<Purchase>?,
        isUserAction: Boolean = false,
    ) {
        try {
            Log.d(tag, "processAddPurchases: ${validPurchases?.size} purchase(s)")
            if (validPurchases != null) {
                logAcknowledgementStatus(validPurchases)
                // Acknowledge any unacknowledged purchases
                validPurchases.filter { !it.isAcknowledged }.forEach { acknowledgePurchase(it.purchaseToken) }
            }
            // With subscription ids set, a purchase goes to subscriptionPurchases if any of its
            // products is listed, and to inAppPurchases otherwise; addPurchaseIfAbsent handles
            // repeats. Example: products [vip_month] with vip_month listed goes to subscriptions.
            if (subscriptionSkus.isNotEmpty()) {
                validPurchases?.forEach { purchase ->
                    val contained = purchase.products.firstOrNull { subscriptionSkus.contains(it) }
                    if (contained == null) {
                        addPurchaseIfAbsent(inAppPurchases, purchase)
                    } else {
                        addPurchaseIfAbsent(subscriptionPurchases, purchase)
                    }
                }
            } else {
                // Without subscription ids every purchase counts as in-app, and the subscription
                // list is emptied.
                subscriptionPurchases.clear()
                addNewPurchases(inAppPurchases, validPurchases)
            }
            // Update the UI and purchases inventory with new list of purchases
            markSelectedProduct(skuDetails)
            inAppPurchasesLiveData.postValue(inAppPurchases)
            subscriptionPurchasesLiveData.postValue(subscriptionPurchases)
            skuDetailsLiveData.postValue(skuDetails)
            // Premium is recomputed last, after the lists and details have been updated and
            // posted.
            checkPurchasedStatus(isUserAction)
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions are logged and not rethrown, so callers never see them.
            RuntimeException(e.message).logError()
        }
    }

    fun acknowledgePurchase(purchaseToken: String) {
        Log.d(tag, "acknowledgePurchase")
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // The result is only logged. A purchase still unacknowledged is picked up again by the
        // filter in processAddPurchases the next time it arrives.
        billingClient.acknowledgePurchase(
            acknowledgePurchaseParams,
        ) { billingResult: BillingResult ->
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            Log.d(tag, "acknowledgePurchase: $responseCode $debugMessage")
        }
    }

    fun verifySignatures(purchases: List<Purchase>?): Boolean {
        // Accepts everything when the verifier's key is empty, and accepts a null or empty list.
        // Otherwise every purchase must pass, so one bad signature rejects the whole list.
        if (signatureVerifier.getPublicKey().isEmpty()) return true
        if (purchases.isNullOrEmpty()) return true
        return purchases.all { signatureVerifier.verifyPurchase(it.originalJson, it.signature) }
    }

    fun launchBillingFlow2(app: Activity, params: BillingFlowParams): Int {
        // A client that is not ready is only logged; launchBillingFlow is called either way and
        // its response code is returned.
        if (!billingClient.isReady) {
            Log.e(tag, "launchBillingFlow: BillingClient is not ready")
        }
        val billingResult = billingClient.launchBillingFlow(app, params)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            // 0 is BillingResponseCode.OK; every other code is reported with its debug message.
            0 -> {
                sendEvent(BillingFlowEvent("launching_success", "none"))
            }
            else -> {
                sendEvent(BillingFlowEvent("launching_error", debugMessage))
            }
        }
        Log.d(tag, "launchBillingFlow: BillingResponse $responseCode $debugMessage")
        return responseCode
    }

    fun consumePurchase(item: Purchase): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(item.purchaseToken)
                .build()
        // On success the token is removed from both lists, which are replaced by filtered copies
        // and re-posted. The returned LiveData gets true or false once the callback runs.
        billingClient.consumeAsync(
            consumeParams,
        ) { billingResult, purchaseToken ->
            val success = billingResult.responseCode == BillingResponseCode.OK
            if (success) {
                val updatedParams =
                    inAppPurchases.filter {
                        it.purchaseToken != item.purchaseToken
                    }.toMutableList()
                inAppPurchases = updatedParams
                inAppPurchasesLiveData.postValue(updatedParams)
                val updatedSubscriptionParams =
                    subscriptionPurchases.filter {
                        it.purchaseToken != item.purchaseToken
                    }.toMutableList()
                subscriptionPurchases = updatedSubscriptionParams
                subscriptionPurchasesLiveData.postValue(updatedSubscriptionParams)
                markSelectedProduct(skuDetails)
            }
            result.postValue(success)
        }
        return result
    }

    private fun logAcknowledgementStatus(purchases: List<Purchase>) {
        val acknowledged = purchases.count { it.isAcknowledged }
        val unacknowledged = purchases.size - acknowledged

        Log.d(
            tag,
            "logAcknowledgementStatus: acknowledged=$acknowledged unacknowledged=$unacknowledged",
        )
    }
    /**
     * Runs the operation once on a background coroutine, and only if the client is ready at that
     * moment; otherwise nothing is sent.
     */
    private fun executeWithRetry(client: BillingClient, listener: BillingClientStateListener, operation: () -> Unit) {
        CoroutineScope(Job() + Dispatchers.Default).launch {
            if (client.isReady) {
                operation()
            }
        }
    }
    // endregion

    fun configureSubscriptions(needCheckForLifetime: Boolean, subExtra: ArrayList<String>) {
        lifetimeCheck = needCheckForLifetime
        // Replaces the subscription ids outright, unlike start, which ignores an empty list.
        subscriptionSkus = subExtra
    }

    fun setProductIds(newSkuList: List<String>) {
        // Only ids not already listed are added. Example: list [a, b] and new [b, c] gives [a, b,
        // c] plus a full reset and requery; new [a] changes nothing and triggers no reset.
        val uniqueSkus =
            newSkuList.filter { sku ->
                !skuList.any { it == sku }
            }

        if (uniqueSkus.isNotEmpty()) {
            skuList = skuList.plus(uniqueSkus)
            resetPurchases()
        }

        skuList.forEach {
            ("--sku: " + it).logTagged(tag)
        }
    }
}
