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
import app.helper.addAllPurchases
import app.helper.addProductDetails
import app.helper.addPurchase
import app.helper.applyCachedState
import app.helper.getCurrency
import app.helper.getOfferToken
import app.helper.getPlanId
import app.helper.getPrice
import app.helper.isSamePurchases
import app.helper.isSkippableOrder
import app.helper.loadCachedPurchases
import app.helper.savePurchasedSku
import app.helper.updateSkuPurchases
import app.helper.verifyPurchase
import app.billing.BillingFlowEvent
import app.model.BillingStatus
import app.model.ConnectionState
import app.model.PurchaseClickEvent
import app.model.PurchaseEvent
import app.billing.PurchaseTrackingEvent
import app.model.SkuInfo
import app.model.TrackingInfo
import app.model.VerifyEvent
import app.model.VerifyMethod
import app.model.VerifyResult
import app.model.VerifyRetryException
import app.billing.VerifyStatus
import app.purchase.SignatureVerifier
import app.connect.AppUtils
import app.util.Extensions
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
    private var skuList = skusList
    private var pageName = pageName
    private var dsName = dsName
    private var dsCondition = dsCondition
    private var extraInfo = extraInfo
    private var lifetimeCheck = false

    private val tag = javaClass.simpleName

    private var inAppPurchases = mutableListOf<Purchase>()
    private lateinit var billingClient: BillingClient
    private var subscriptionPurchases = mutableListOf<Purchase>()
    private var skuDetails = mutableListOf<SkuInfo>()
    private var selectedSku: SkuInfo? = null
    private var connectPending = false
    private var signatureVerifier = SignatureVerifier("")
    private var retryCounter = AtomicInteger(1)
    private val initialRetryDelay = 500
    private val retryLimit = 1
    private var purchaseInProgress = false
    private val retry = 2
    private var connectionMode = 0
    private var debugMode = false
    private val appContext = context
    private val storage = BillingStorage(context)
    private val inAppPurchasesLiveData: MutableLiveData<List<Purchase>> = MutableLiveData()
    private val subscriptionPurchasesLiveData: MutableLiveData<List<Purchase>> = MutableLiveData()
    private var trackingEnabled = false
    private var subscriptionSkus: List<String> = ArrayList()
    private var premium = storage.isPremium()
    private val premiumLiveData: MutableLiveData<Boolean> =
        MutableLiveData(
            premium,
        )
    private val connectionStateLiveData: MutableLiveData<ConnectionState> = MutableLiveData(ConnectionState())
    private val errorLiveData = MutableLiveData<VerifyResult>(VerifyResult())
    private val skuDetailsLiveData: MutableLiveData<List<SkuInfo>> = MutableLiveData()

    fun start(
        base64Key: String? = null,
        mode: Int = 0,
        idSubExtraList: ArrayList<String> = ArrayList(),
    ) {
        if (idSubExtraList.isNotEmpty()) {
            subscriptionSkus = idSubExtraList
        }
        Log.d(tag, "ON_CREATE")
        connectionStateLiveData.postValue(ConnectionState())
        if (!::billingClient.isInitialized || !billingClient.isReady) {
            billingClient =
                BillingClient.newBuilder(appContext)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build()
            connectToPlayBilling()
        }
        base64Key?.let {
            if (it.isNotEmpty()) {
                signatureVerifier = SignatureVerifier(base64Key)
            }
        }
        connectionMode = mode
        applyCachedState()
    }

    open fun onDestroy() {
        Log.d(tag, "ON_DESTROY")
        if (isBillingClientReady()) {
            Log.d(tag, "BillingClient can only be used once -- closing connection")
            billingClient.endConnection()
        }
        inAppPurchases = mutableListOf()
        subscriptionPurchases = mutableListOf()
        skuDetails = mutableListOf()
        inAppPurchasesLiveData.postValue(inAppPurchases)
        skuDetailsLiveData.postValue(skuDetails)
        connectionStateLiveData.value?.connectionStatus = BillingStatus.STOP
        connectionStateLiveData.value?.productStatus = BillingStatus.STOP
        connectionStateLiveData.value?.purchaseStatus = BillingStatus.STOP
        connectionStateLiveData.postValue(connectionStateLiveData.value)
        errorLiveData.postValue(VerifyResult())
    }

    fun isPremium(): Boolean = premium

    fun getPremiumLiveData(): MutableLiveData<Boolean> = premiumLiveData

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
        extraInfo = trackingExtraInfo
        savePreferences()
    }

    fun getSkuDetailsLiveData(): MutableLiveData<List<SkuInfo>> = skuDetailsLiveData

    fun getSkuList(): List<String> = skuList

    fun resetRetryCounter() {
        retryCounter.set(1)
    }

    fun getErrorLiveData(): MutableLiveData<VerifyResult> = errorLiveData

    fun getConnectionStateLiveData(): MutableLiveData<ConnectionState> = connectionStateLiveData

    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    private fun savePreferences() {
        // Tracking info is only cached while no condition is set
        if (!dsCondition.isNullOrEmpty()) return
        val cachedInfo =
            TrackingInfo(
                pageName,
                dsName,
                dsCondition,
                extraInfo,
            )
        val jsonInfo = Gson().toJson(cachedInfo)
        storage.save(BillingConfig.trackingInfoKey, jsonInfo)
    }

    fun restoreSavedInfo() {
        if (dsCondition.isNullOrEmpty()) return
        try {
            val json = storage.get(BillingConfig.trackingInfoKey, "")
            if (json.isEmpty()) return
            val type = object : TypeToken<TrackingInfo>() {}.type
            val restoredInfo: TrackingInfo = Gson().fromJson(json, type)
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
        connectionStateLiveData.value?.connectionStatus =
            when {
                billingClient.isReady -> BillingStatus.CONNECTED
                else -> BillingStatus.CONNECT_FAIL
            }
        connectionStateLiveData.value?.productStatus = BillingStatus.STOP
        connectionStateLiveData.value?.purchaseStatus = BillingStatus.STOP
        connectionStateLiveData.postValue(connectionStateLiveData.value)

        when (responseCode) {
            BillingResponseCode.OK -> {
                if (billingClient.isReady) refreshBillingData()
            }
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.BILLING_UNAVAILABLE,
            BillingResponseCode.DEVELOPER_ERROR,
            -> {
                applyCachedState(true)
                scheduleConnectionRetry { connectToPlayBilling() }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(tag, "onBillingServiceDisconnected")
        scheduleConnectionRetry { connectToPlayBilling() }
    }

    override fun onQueryPurchasesResponse(
        result: BillingResult,
        purchaseLists: MutableList<Purchase>,
    ) {
        if (result.responseCode == BillingResponseCode.OK) {
            if (purchaseLists.isNotEmpty()) {
                processPurchases(purchaseLists)
            } else {
                processPurchases(null)
            }
        } else {
            connectionStateLiveData.value?.purchaseStatus = BillingStatus.LOAD_PURCHASE_FAIL
            connectionStateLiveData.postValue(connectionStateLiveData.value)
            loadCachedPurchases(
                appContext,
                connectionMode,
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
            addProductDetails(
                this.skuDetails,
                products,
            )
            Log.i(tag, "onSkuDetailsResponse: code=$responseCode, msg=$debugMessage, count= ${this.skuDetails.size}, new=${products.size}")
            skuDetailsLiveData.postValue(this.skuDetails)

            if ((connectionStateLiveData.value?.checkCount?.get() ?: 0) >= BillingConfig.maxCheckCount &&
                this.skuDetails.isEmpty()
            ) {
                connectionStateLiveData.value?.productStatus = BillingStatus.LOAD_PRODUCT_FAIL
                connectionStateLiveData.postValue(connectionStateLiveData.value)
            } else {
                connectionStateLiveData.value?.productStatus = BillingStatus.LOAD_PRODUCT_SUCCESS
                connectionStateLiveData.postValue(connectionStateLiveData.value)
            }
            if (inAppPurchases.isNotEmpty()) checkPurchasedStatus()
            return
        }
        Log.wtf(tag, "onSkuDetailsResponse: $responseCode $debugMessage")
        connectionStateLiveData.value?.productStatus = BillingStatus.LOAD_PRODUCT_FAIL
        connectionStateLiveData.postValue(connectionStateLiveData.value)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        purchaseInProgress = false
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(
            tag,
            "onPurchasesUpdated: purchases=${purchases?.size ?: 0}, code=$responseCode, debugMessage=$debugMessage",
        )
        when (responseCode) {
            BillingResponseCode.OK -> {
                AppUtils.currentJob?.cancel()
                restoreSavedInfo()
                val lastSavedPurchaseId = storage.get(BillingConfig.lastPurchaseIdKey, "")
                val newPurchaseId = purchases?.lastOrNull()?.orderId ?: purchases?.lastOrNull()?.purchaseToken ?: ""
                if (!lastSavedPurchaseId.contains(newPurchaseId)) {
                    storage.save(
                        BillingConfig.lastPurchaseIdKey,
                        purchases?.lastOrNull()?.orderId ?: purchases?.lastOrNull()?.purchaseToken,
                    )
                } else {
                    // The same purchase was already handled
                    if (!purchases.isNullOrEmpty()) return
                }
                CoroutineScope(Dispatchers.Default).launch {
                    if (!verifySignatures(purchases)) {
                        Log.d(tag, "VerifyPurchase1: false")
                        EventTracker.log(VerifyEvent(VerifyMethod.VERIFY_BY_TOKEN))
                        Extensions.logException(
                            RuntimeException("VerifyPurchaseV1 failed, just ignore!: " + Gson().toJson(purchases?.lastOrNull())),
                        )
                        errorLiveData.postValue(VerifyResult(appContext.getString(R.string.verify_purchase_failed)))
                        return@launch
                    }
                    val verifiedPurchase = findLatestInAppPurchase(purchases)
                    verifyPurchase(
                        storage,
                        appContext,
                        connectionMode,
                        verifiedPurchase,
                        debugMode,
                        isLifetime(verifiedPurchase?.products?.lastOrNull()),
                    )
                        .retryWhen { cause, attempt -> cause is VerifyRetryException && attempt < retry }
                        .catch { emit(VerifyResult(VerifyStatus.VERIFY_SKIP_RETRY)) }
                        .collect { result ->
                            if (result.status == VerifyStatus.VERIFY_FAIL && verifiedPurchase != null) {
                                Log.d(tag, "verifyPurchase2: false")
                                EventTracker.log(
                                    VerifyEvent(VerifyMethod.VERIFY_BY_API, isSkippableOrder(verifiedPurchase.orderId)),
                                )
                                Extensions.logException(
                                    RuntimeException("VerifyPurchaseV2 failed, just ignore! " + Gson().toJson(verifiedPurchase)),
                                )
                                result.message = appContext.getString(R.string.verify_purchase_error)
                                if (!isSkippableOrder(verifiedPurchase.orderId)) {
                                    errorLiveData.postValue(result)
                                    return@collect
                                }
                                result.status = VerifyStatus.VERIFY_SKIP_RETRY
                            }
                            if (result.status == VerifyStatus.VERIFY_SKIP_RETRY && verifiedPurchase != null) {
                                result.message = appContext.getString(R.string.verify_purchase_error)
                            }
                            errorLiveData.postValue(result)
                            purchases?.forEach { item ->
                                item.products.forEach { sku ->
                                    val price = selectedSku?.productDetails?.let { getPrice(it) }
                                    val currency = selectedSku?.productDetails?.let { getCurrency(it) }
                                    if (sku.contains(".")) {
                                        val skuParts = sku.split(".")
                                        if (skuParts.isNotEmpty()) {
                                            EventTracker.logPurchase(
                                                PurchaseEvent(
                                                    skuParts.last(),
                                                    item.orderId,
                                                    item.signature,
                                                    item.purchaseToken,
                                                    price,
                                                    currency,
                                                    sku,
                                                    item.purchaseTime,
                                                    result.firstState.name,
                                                    result.secondState.name,
                                                    dsCondition,
                                                ),
                                                isLifetime(sku),
                                            )
                                        }
                                    } else {
                                        EventTracker.logPurchase(
                                            PurchaseEvent(
                                                sku,
                                                item.orderId,
                                                item.signature,
                                                item.purchaseToken,
                                                price,
                                                currency,
                                                sku,
                                                item.purchaseTime,
                                                result.firstState.name,
                                                result.secondState.name,
                                                dsCondition,
                                            ),
                                            isLifetime(sku),
                                        )
                                    }
                                    val androidSku =
                                        if (sku.contains(".")) {
                                            "android." + sku.split(".").last()
                                        } else {
                                            ""
                                        }
                                    if (trackingEnabled) {
                                        extraInfo = extraInfo + mapOf(BillingConfig.orderIdKey to (item.orderId ?: ""))
                                    }
                                    EventTracker.log(
                                        PurchaseTrackingEvent(
                                            pageName ?: "",
                                            dsName ?: "",
                                            sku,
                                            dsCondition ?: "",
                                            extraInfo,
                                            androidSku,
                                            result.firstState.name,
                                            result.secondState.name,
                                        ),
                                    )
                                    Extensions.logEvent(
                                        "purchase_$sku!",
                                        "purchase_$sku!,orderID = ${item.orderId} || ${Gson().toJson(item)}",
                                    )
                                }
                            }
                            processAddPurchases(purchases)
                        }
                }
            }
            BillingResponseCode.USER_CANCELED -> {
                EventTracker.log(BillingFlowEvent("interrupt", "USER_CANCELED"))
                Log.i(tag, "onPurchasesUpdated: User canceled the purchase")
            }
            BillingResponseCode.SERVICE_UNAVAILABLE -> {
                EventTracker.log(BillingFlowEvent("interrupt", "SERVICE_UNAVAILABLE"))
            }
            BillingResponseCode.BILLING_UNAVAILABLE -> {
                EventTracker.log(BillingFlowEvent("interrupt", "BILLING_UNAVAILABLE"))
            }
            BillingResponseCode.DEVELOPER_ERROR -> {
                EventTracker.log(BillingFlowEvent("interrupt", "DEVELOPER_ERROR"))
                Log.i(tag, "onPurchasesUpdated: The developer error")
            }
            BillingResponseCode.ERROR -> {
                EventTracker.log(BillingFlowEvent("interrupt", "ERROR"))
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                EventTracker.log(BillingFlowEvent("interrupt", "ITEM_ALREADY_OWNED"))
                Log.i(tag, "onPurchasesUpdated: The user already owns this item")
            }
            BillingResponseCode.NETWORK_ERROR -> {
                EventTracker.log(BillingFlowEvent("interrupt", "NETWORK_ERROR"))
            }
        }
    }

    fun scheduleConnectionRetry(retryAction: () -> Unit) {
        if (connectionStateLiveData.value?.connectionStatus == BillingStatus.STOP_CONNECT) {
            return
        }
        CoroutineScope(Job() + Dispatchers.Default).launch {
            val attempt = retryCounter.getAndIncrement()

            if (attempt >= retryLimit) {
                connectionStateLiveData.value?.connectionStatus = BillingStatus.STOP_CONNECT
                connectionStateLiveData.postValue(connectionStateLiveData.value)
                return@launch
            }
            val delayTime = 2.0.pow(attempt).toFloat() * initialRetryDelay
            delay(delayTime.toLong())
            retryAction()
            Extensions.logException(RuntimeException("Billing failed to Connect, just ignore!"))
        }
    }

    fun resetPurchases() {
        subscriptionPurchases = mutableListOf()
        inAppPurchases = mutableListOf()
        skuDetails = mutableListOf()
        inAppPurchasesLiveData.postValue(inAppPurchases)
        subscriptionPurchasesLiveData.postValue(subscriptionPurchases)
        skuDetailsLiveData.postValue(skuDetails)
        refreshBillingData()
    }

    fun setPremium(isPremium: Boolean) {
        premium = isPremium
    }

    fun isLifetime(sku: String?): Boolean {
        try {
            if (skuDetails.isEmpty()) {
                return subscriptionSkus.contains(sku) ||
                    sku?.lowercase()?.contains(
                        "lifetime",
                    ) == true
            }

            skuDetails.forEach {
                if (sku == it.productDetails.productId) {
                    return it.productDetails.productType == BillingClient.ProductType.INAPP
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("isLifetime", e.message ?: "isLifetime Crash")
        }

        return false
    }

    fun getInAppPurchasesBySku(sku: String): List<Purchase> =
        inAppPurchases.filter { !Extensions.isNull(it) && !Extensions.isNull(it.products) && it.products.contains(sku) }

    fun getSubscriptionPurchasesBySku(sku: String): List<Purchase> =
        subscriptionPurchases.filter { !Extensions.isNull(it) && !Extensions.isNull(it.products) && it.products.contains(sku) }

    // region Helper Methods
    fun getSubscriptionSkus(): List<String> = subscriptionSkus

    fun createManageSubscriptionIntent(sku: String?): Intent {
        val url =
            when {
                sku.isNullOrEmpty() -> "https://play.google.com/store/account/subscriptions"
                else -> {
                    "https://play.google.com/store/account/subscriptions?sku=$sku&package=${appContext.packageName}"
                }
            }

        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun getSubscriptionPurchasesLiveData(): MutableLiveData<List<Purchase>> = subscriptionPurchasesLiveData

    fun getInAppPurchasesLiveData(): MutableLiveData<List<Purchase>> = inAppPurchasesLiveData

    fun isBillingClientReady(): Boolean = ::billingClient.isInitialized && billingClient.isReady

    fun getStorage(): BillingStorage = storage

    fun refreshBillingData() {
        if (connectionStateLiveData.value?.connectionStatus != BillingStatus.CONNECTED &&
            isBillingClientReady()
        ) {
            return
        }
        queryProductDetails()
        refreshPurchases()
    }

    fun findLatestInAppPurchase(purchases: List<Purchase>?): Purchase? {
        purchases?.asReversed()?.forEach { purchase ->
            if (purchase.products.lastOrNull() !in subscriptionSkus) {
                return purchase
            }
        }
        return null
    }

    fun launchPurchase(
        app: Activity,
        detail: SkuInfo,
        currentSku: String?,
    ): Boolean {
        if (purchaseInProgress) {
            return false
        }
        val billingParams: BillingFlowParams
        val oldPurchase = getInAppPurchasesBySku(currentSku ?: "").firstOrNull()
        val updateParams =
            if (currentSku == null ||
                currentSku == detail.productDetails.productId ||
                detail.productDetails.productType != BillingClient.ProductType.SUBS ||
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

        val offerToken = getOfferToken(detail.productDetails.subscriptionOfferDetails)
        val rootBuilder =
            BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(detail.productDetails)
        val productDetails =
            rootBuilder
                .apply {
                    if (detail.productDetails.subscriptionOfferDetails !== null) {
                        setOfferToken(offerToken)
                    }
                }
                .build()
        billingParams =
            BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(productDetails))
                .apply {
                    if (updateParams !== null) {
                        setSubscriptionUpdateParams(updateParams)
                        setIsOfferPersonalized(true)
                    }
                }
                .build()
        launchBillingFlow2(app, billingParams)
        scheduleSkuLog(detail)
        selectedSku = detail

        var oldPlanId = getPlanId(detail.productDetails)
        oldPlanId = oldPlanId.filter { it.toString().isNotEmpty() }
        storage.save(detail.productDetails.productId, oldPlanId)

        savePreferences()
        purchaseInProgress = true
        return true
    }

    private fun scheduleSkuLog(sku: SkuInfo?) {
        val screen = sku?.productDetails?.title ?: "error_event"
        val eventCondition = dsCondition ?: "error_event"
        val evLog =
            PurchaseClickEvent(
                screen,
                eventCondition,
                extraInfo,
            )
        val sEvent = evLog.toString()
        Extensions.logDebug(sEvent, tag)
        EventTracker.log(evLog)
    }

    fun connectToPlayBilling(): Boolean {
        try {
            if (connectionStateLiveData.value?.connectionStatus == BillingStatus.LOADING) {
                return false
            }
            if (!AppUtils.isNetworkAvailable(appContext) && connectPending) {
                connectionStateLiveData.value?.connectionStatus = BillingStatus.STOP_CONNECT
                connectionStateLiveData.postValue(connectionStateLiveData.value)
                resetRetryCounter()
                return false
            }

            Log.d(tag, "connectToPlayBillingService")
            if (!billingClient.isReady) {
                connectPending = true
                billingClient.startConnection(this)
                connectionStateLiveData.value?.connectionStatus = BillingStatus.LOADING
                connectionStateLiveData.postValue(connectionStateLiveData.value)
                return true
            }
        } catch (e: Exception) {
            Extensions.logException(e)
        }
        return false
    }

    fun processPurchases(c: List<Purchase>?) {
        Log.d(tag, "processPurchases: ${c?.size} purchase(s)")
        if (isSamePurchases(c)) {
            Log.d(tag, "processPurchases: Purchase list has not changed")
            return
        }

        CoroutineScope(Dispatchers.Default).launch {
            if (!verifySignatures(c)) {
                Log.d(tag, "verifyPurchase1: false")
                EventTracker.log(VerifyEvent(VerifyMethod.VERIFY_BY_TOKEN))
                Extensions.logException(
                    RuntimeException("VerifyPurchaseV1 failed, just ignore!: " + Gson().toJson(c?.lastOrNull())),
                )
                errorLiveData.postValue(VerifyResult(appContext.getString(R.string.verify_purchase_failed)))
                return@launch
            }
            val verifiedPurchase = findLatestInAppPurchase(c)
            verifyPurchase(
                storage,
                appContext,
                connectionMode,
                verifiedPurchase,
                debugMode,
                isLifetime(verifiedPurchase?.products?.lastOrNull()),
            )
                .retryWhen { cause, attempt -> cause is VerifyRetryException && attempt < retry }
                .catch {
                    emit(
                        VerifyResult(
                            VerifyStatus.VERIFY_SKIP_RETRY,
                            appContext.getString(R.string.verify_purchase_error),
                        ),
                    )
                }
                .collect { result ->
                    if (result.status == VerifyStatus.VERIFY_FAIL) {
                        if (!c.isNullOrEmpty()) {
                            Log.d(tag, "verifyPurchase2: false")
                            EventTracker.log(
                                VerifyEvent(VerifyMethod.VERIFY_BY_API, isSkippableOrder(verifiedPurchase?.orderId)),
                            )
                            Extensions.logException(
                                RuntimeException("VerifyPurchaseV2 failed, just ignore! " + Gson().toJson(verifiedPurchase)),
                            )
                            result.message = appContext.getString(R.string.verify_purchase_error)
                            if (!isSkippableOrder(verifiedPurchase?.orderId)) {
                                errorLiveData.postValue(result)
                                return@collect
                            }
                            result.status = VerifyStatus.VERIFY_SKIP_RETRY
                        }
                    }
                    try {
                        if (result.status == VerifyStatus.VERIFY_SKIP_RETRY && verifiedPurchase != null) {
                            result.message = appContext.getString(R.string.verify_purchase_error)
                        }
                        errorLiveData.postValue(result)
                        processAddPurchases(c, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }

    fun queryProductDetails() {
        try {
            if (connectionStateLiveData.value?.connectionStatus != BillingStatus.CONNECTED && isBillingClientReady()) {
                return
            }
            if (connectionStateLiveData.value?.productStatus == BillingStatus.LOADING) return

            if (skuList.isEmpty()) {
                return
            }
            connectionStateLiveData.value?.productStatus = BillingStatus.LOADING
            connectionStateLiveData.postValue(connectionStateLiveData.value)

            querySkuDetailsByType(BillingClient.ProductType.SUBS)
            querySkuDetailsByType(BillingClient.ProductType.INAPP)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun querySkuDetailsByType(type: String) {
        try {
            if (connectionStateLiveData.value?.connectionStatus != BillingStatus.CONNECTED) {
                return
            }
            if (skuList.isEmpty()) return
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
            if (connectionStateLiveData.value?.connectionStatus != BillingStatus.CONNECTED && isBillingClientReady()) {
                return
            }
            if (connectionStateLiveData.value?.purchaseStatus == BillingStatus.LOADING) return
            connectionStateLiveData.value?.apply {
                purchaseStatus = BillingStatus.LOADING
                checkCount.set(0)
            }
            connectionStateLiveData.postValue(connectionStateLiveData.value)
            inAppPurchases = mutableListOf()
            subscriptionPurchases = mutableListOf()
            updateSkuPurchases(this.skuDetails)
            skuDetailsLiveData.postValue(this.skuDetails)

            queryPurchasesByType(BillingClient.ProductType.INAPP)
            queryPurchasesByType(BillingClient.ProductType.SUBS)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun checkPurchasedStatus(isUserAction: Boolean = false) {
        try {
            if (isUserAction) connectionStateLiveData.value?.checkCount?.getAndIncrement()
            val isPurchased = inAppPurchases.isNotEmpty()

            val skuDetailToUpdate =
                skuDetails.filterIndexed { index, detail ->
                    !detail.purchases.isNullOrEmpty()
                }.lastOrNull()

            if (isPurchased) {
                premium = true
                savePurchasedSku(skuDetailToUpdate, storage)
                updateSkuPurchases(
                    skuDetails,
                    null,
                )
            } else if ((connectionStateLiveData.value?.checkCount?.get() ?: 0) >= BillingConfig.maxCheckCount) {
                premium = false
                savePurchasedSku(null, storage)
                updateSkuPurchases(
                    skuDetails,
                    null,
                )
            }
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
        if (connectionStateLiveData.value?.connectionStatus != BillingStatus.CONNECTED) return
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
            if (subscriptionSkus.isNotEmpty()) {
                validPurchases?.forEach { purchase ->
                    val contained = purchase.products.firstOrNull { subscriptionSkus.contains(it) }
                    if (contained == null) {
                        addPurchase(inAppPurchases, purchase)
                    } else {
                        addPurchase(subscriptionPurchases, purchase)
                    }
                }
            } else {
                subscriptionPurchases.clear()
                addAllPurchases(inAppPurchases, validPurchases)
            }
            // Update the UI and purchases inventory with new list of purchases
            updateSkuPurchases(skuDetails)
            inAppPurchasesLiveData.postValue(inAppPurchases)
            subscriptionPurchasesLiveData.postValue(subscriptionPurchases)
            skuDetailsLiveData.postValue(skuDetails)
            checkPurchasedStatus(isUserAction)
        } catch (e: Exception) {
            e.printStackTrace()
            Extensions.logException(RuntimeException(e.message))
        }
    }

    fun acknowledgePurchase(purchaseToken: String) {
        Log.d(tag, "acknowledgePurchase")
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.acknowledgePurchase(
            acknowledgePurchaseParams,
        ) { billingResult: BillingResult ->
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            Log.d(tag, "acknowledgePurchase: $responseCode $debugMessage")
        }
    }

    fun verifySignatures(purchases: List<Purchase>?): Boolean {
        if (signatureVerifier.base64Key.isEmpty()) return true
        if (purchases.isNullOrEmpty()) return true
        return purchases.all { signatureVerifier.verify(it.originalJson, it.signature) }
    }

    fun launchBillingFlow2(app: Activity, params: BillingFlowParams): Int {
        if (!billingClient.isReady) {
            Log.e(tag, "launchBillingFlow: BillingClient is not ready")
        }
        val billingResult = billingClient.launchBillingFlow(app, params)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            0 -> {
                EventTracker.log(BillingFlowEvent("launching_success", "none"))
            }
            else -> {
                EventTracker.log(BillingFlowEvent("launching_error", debugMessage))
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
                updateSkuPurchases(skuDetails)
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
        subscriptionSkus = subExtra
    }

    fun addSkus(newSkuList: List<String>) {
        val uniqueSkus =
            newSkuList.filter { sku ->
                !skuList.any { it == sku }
            }

        if (uniqueSkus.isNotEmpty()) {
            skuList = skuList.plus(uniqueSkus)
            resetPurchases()
        }

        skuList.forEach {
            Extensions.logDebug("--sku: " + it, tag)
        }
    }
}
