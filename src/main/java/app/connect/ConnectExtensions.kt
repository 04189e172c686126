package app.connect

import android.content.Context
import android.content.pm.PackageInfo
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.base.App
import app.billing.BillingState
import app.billing.CausedIOException
import app.billing.ChainedIOException
import app.billing.FlowState
import app.billing.LoadStatus
import app.billing.NoNetworkException
import app.common.RetryLimits
import app.config.AdjustEventTrackingManager
import app.config.AnalyticsTracker
import app.config.LoadState
import app.config.setAppVersion
import app.device.NetworkStatus
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Retry counters are file-level, so they carry over between reload runs and reset only when the
 * network is found missing.
 */
private var purchaseSuccessRetries = 0
private var purchaseFailRetries = 0
private var connectRetries = 0
private var productRetries = 0
private var loadRetries = 0
private var reloadJob: Job? = null
/**
 * Set to true while offline so that the consent form is offered on a later pass once data has
 * loaded.
 */
private val adsConsent = MutableLiveData<Boolean>()

fun App.checkReloadData(context: Context) {
    Log.d("BaseApplication", "checkReloadData")
    val local = reloadJob
    // Only one reload loop runs at a time; a second call while it is active does nothing.
    if (local != null && local.isActive) return
    reloadJob = CoroutineScope(Dispatchers.IO).launch {
        // Waits 5 s after NoNetworkException and 10 s after anything else. It retries only
        // IOException causes; any other throwable ends in catch, which logs it.
        flowReloadData().retryWhen { cause, _ ->
            var delayTime = 10000L
            if (cause is NoNetworkException) {
                delayTime = 5000L
            }
            delay(delayTime)
            cause is IOException
        }.catch { throwable -> Log.d("BaseApplication", "FlowReloadData catch " + throwable.message) }
            .collect { value ->
                Log.d("BaseApplication", "FlowReloadData checkReloadData collect $value")
                // The flow emits at most once, so the loop job ends after the first value.
                cancel()
                val state = App.getInstance().billing.getBillingState().value
                if (state?.connectState === FlowState.CONNECTED && state.purchaseState === FlowState.LOAD_PURCHASE_SUCCESS && state.productState === FlowState.LOAD_PRODUCT_SUCCESS) {
                    cancelNotification(context)
                }
            }
    }
}

private fun isAllLoadSuccess(loadState: LoadState?, billingState: BillingState?): Boolean {
    return loadState === LoadState.LOAD_SUCCESS && billingState?.productState === FlowState.LOAD_PRODUCT_SUCCESS && billingState.purchaseState === FlowState.LOAD_PURCHASE_SUCCESS
}

fun App.firstSetup(app: App) {
    // This is the loading timeout. With retryCount 3 it posts false, then true about 3 s later,
    // unless it is cancelled first.
    val job = CoroutineScope(Dispatchers.IO).launch {
        // Emits false now and true after retryCount one-second delays
        flow<Boolean> {
            emit(false)
            for (i in retryCount downTo 1) {
                delay(1000L)
            }
            emit(true)
        }.collect { value -> loadingLive.postValue(value) }
    }
    CoroutineScope(Dispatchers.Default).launch {
        val savedUserId = savedUserId
        if (savedUserId != null) {
            setUserId(savedUserId)
        }
        AnalyticsTracker.getInstance().trackAppStart(app, Firebase.analytics, null, isDebugBuild)
        AdjustEventTrackingManager.init(
            app, appToken, isDebugBuild, trackingConfig?.params, environment, secret
        )
        connection.connect()
        var version = ""
        // A hidden version is reported as "0". Otherwise versionName is used, or "" when package
        // info is missing.
        if (isVersionHidden) {
            version = "0"
        } else {
            val info: PackageInfo? = getPackageInfoOrNull(this@firstSetup)
            version = info?.versionName ?: ""
        }
        setAppVersion(version)
        app.refreshData(false)
        app.onFirstSetupDone()
    }
    val status = loadResult
    val loadState = loadState
    val billingState = billing.getBillingState()
    val loading = loadingLive

    // Once both load and billing report success, the result is marked started just once. The
    // timeout job is cancelled so it cannot mark it finished.
    status.addSource(loadState) { value ->
        if (!isAllLoadSuccess(value, billingState.value)) {
        } else {
            var loadStatus = loadResult.value
            if (loadStatus == null) {
                loadStatus = LoadStatus()
            }
            val status1 = loadStatus!!
            if (!status1.isStarted() && !status1.isFinished()) {
                job.cancel()
                status1.setLoadState(value)
                status1.setBillingState(billingState.value)
                status1.setStarted(true)
                loadResult.postValue(status1)
            }
        }
    }
    // Mirrors the loadState source, because either LiveData may reach success last.
    status.addSource(billingState) { value ->
        if (!isAllLoadSuccess(loadState.value, value)) {
        } else {
            var loadStatus = loadResult.value
            if (loadStatus == null) {
                loadStatus = LoadStatus()
            }
            val status1 = loadStatus!!
            if (!status1.isStarted() && !status1.isFinished()) {
                job.cancel()
                status1.setLoadState(loadState.value)
                status1.setBillingState(value)
                status1.setStarted(true)
                loadResult.postValue(status1)
            }
        }
    }
    status.addSource(loading) { value ->
        var loadStatus = loadResult.value
        if (loadStatus == null) {
            loadStatus = LoadStatus()
        }
        val status1 = loadStatus!!
        status1.setLoadState(loadState.value)
        status1.setBillingState(billingState.value)
        // The timeout marks the result finished only if success has not already started it.
        if (!status1.isStarted() && (value)) {
            status1.setFinished(true)
            loadResult.postValue(status1)
        }
    }
    checkReloadData(app)
}

private fun App.flowReloadData(): Flow<Boolean> {
    return flow {
        Log.d("BaseApplication", "flowReloadData")
        val localState: BillingState? = billing.getBillingState().value
        val loadState = loadState.value
        // Offline: flag consent, zero all counters and throw NoNetworkException so retryWhen waits
        // 5 s before the next pass.
        if (!isNetworkReady(this@flowReloadData)) {
            adsConsent.postValue(true)
            purchaseSuccessRetries = 0
            purchaseFailRetries = 0
            connectRetries = 0
            productRetries = 0
            loadRetries = 0
            throw NoNetworkException()
        }
        // Data is not loaded yet. This starts a refresh whose callback reconnects billing when it
        // is STOP or CONNECT_FAIL, and refreshes products otherwise. The pass then throws to
        // retry.
        if (loadState === LoadState.START || loadState === LoadState.LOAD_FAIL || loadState === LoadState.LOAD_DEFAULT) {
            refreshData(false) { show ->
                if (show) {
                    if (adsConsent.value == true) {
                        if (consentManager?.canRequestAds() == true) {
                            consentManager?.showForm()
                        } else {
                            adsConsent.value = false
                        }
                    }
                    CoroutineScope(Dispatchers.IO).launch {
                        if (localState?.connectState === FlowState.STOP || localState?.connectState === FlowState.CONNECT_FAIL) {
                            billing.reconnect()
                            billing.startConnection(productIds, subscriptionIds)
                            connectRetries++
                        } else {
                            billing.refreshProducts()
                        }
                    }
                }
            }
            loadRetries++
            throw ChainedIOException()
        }
        if (loadState === LoadState.LOAD_SUCCESS) {
            if (adsConsent.value == true) {
                if (consentManager?.canRequestAds() == true) {
                    consentManager?.showForm()
                } else {
                    adsConsent.postValue(false)
                }
            }
            // A broken connection is restarted, and the pass throws so the state is re-read after
            // the retry delay instead of checking products against a dead connection.
            if ((localState?.connectState === FlowState.STOP || localState?.connectState === FlowState.CONNECT_FAIL) && connectRetries < RetryLimits.maxRetries()) {
                billing.reconnect()
                billing.startConnection(productIds, subscriptionIds)
                connectRetries++
                throw IOException()
            }
            if (localState?.productState === FlowState.LOAD_PRODUCT_FAIL || billing.productsLive.value.isNullOrEmpty()) {
                if (productRetries < RetryLimits.maxRetries()) {
                    billing.retryProducts()
                    productRetries++
                }
            }
            if (localState?.purchaseState === FlowState.LOAD_PURCHASE_FAIL && purchaseFailRetries < RetryLimits.maxRetries()) {
                billing.retryPurchases()
                purchaseFailRetries++
            }
            // Purchases loaded but no local premium found: the purchase query is retried, up to
            // maxPurchaseRetries times.
            if (localState?.purchaseState === FlowState.LOAD_PURCHASE_SUCCESS && purchaseSuccessRetries < RetryLimits.maxPurchaseRetries()) {
                val localSuccess = billing.hasLocalPremium()
                if (!localSuccess) {
                    println("BaseApplication $purchaseSuccessRetries")
                    billing.retryPurchases()
                    purchaseSuccessRetries++
                }
            }
        }
        val closeLoading = loadState === LoadState.LOAD_SUCCESS
        // Each check below throws to retry only while its counters stay under the limit. Once the
        // limits are used up, the flow falls through and emits true, so the loop always ends.
        if (!closeLoading && loadRetries < RetryLimits.maxRetries()) {
            throw IOException()
        }
        val success =
            billing.productList.isNotEmpty() && !billing.productsLive.value.isNullOrEmpty()

        if (!success) {
            if ((connectRetries < RetryLimits.maxRetries()) || (productRetries < RetryLimits.maxRetries())) {
                throw IOException()
            }
        }
        // Premium is re-checked until maxPurchaseRetries is reached.
        if (purchaseSuccessRetries < RetryLimits.maxPurchaseRetries() && !billing.hasLocalPremium()) {
            throw CausedIOException()
        }
        if ((localState?.purchaseState !== FlowState.LOAD_PURCHASE_SUCCESS) && connectRetries < RetryLimits.maxRetries() && purchaseFailRetries < RetryLimits.maxRetries()) {
            throw IOException()
        }
        if (localState?.productState !== FlowState.LOAD_PRODUCT_SUCCESS && connectRetries < RetryLimits.maxRetries() && productRetries < RetryLimits.maxRetries()) {
            throw IOException()
        }
        emit(true)
    }
}

/**
 * Besides reporting connectivity, this starts the reload loop when offline and no loop is active.
 * Calls made from inside the running loop find it active, so they start nothing.
 */
fun isNetworkReady(context: Context?): Boolean {
    val ready = NetworkStatus.isConnected(context)
    if (!ready) {
        val local = reloadJob
        if ((local == null || !local.isActive) && context != null) {
            App.getInstance().checkReloadData(context)
        }
    }
    return ready
}
