/*
 * Runs app startup and a retrying reload loop that brings remote config and billing into a loaded
 * state. firstSetup starts the background init, a timer that posts false then true to loadingLive,
 * and three eventQueue sources that merge config state, billing steps and the timer into one
 * PurchaseFlowState. That state becomes ready when everything loads, or closed if the timer ends
 * first. checkReloadData runs flowReloadData and re-runs it after a delay whenever it throws an
 * IOException. The file-level counters are shared across all passes and cap each kind of retry.
 */
package app.connect

import android.content.Context
import android.content.pm.PackageInfo
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.base.App2
import app.billing.StepStates
import app.billing.PurchaseFlowState
import app.billing.CausedIOException
import app.billing.ChainedIOException
import app.billing.FlowState
import app.billing.PurchaseIoException
import app.config.AdjustEventTrackingManager
import app.config.AnalyticsManager
import app.config.LoadState
import app.config.setAppVersion
import app.device.DeviceIdentifier
import app.device.NetworkStatus
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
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
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * These counters are reset only when flowReloadData finds no network, so they keep counting across
 * every pass of the reload loop.
 */
private var purchaseSuccessRetries = 0
private var purchaseFailRetries = 0
private var connectRetries = 0
private var productRetries = 0
private var loadRetries = 0
/**
 * Holds the running reload loop, so checkReloadData and isNetworkReady can tell whether a loop is
 * still active and avoid starting a second one.
 */
var reloadJob: Job? = null
/**
 * flowReloadData sets this to true while offline, so once config loads again the consent manager
 * is rechecked.
 */
private val adsConsent = MutableLiveData<Boolean>()

fun App2.checkReloadData(context: Context) {
    Log.d("BaseApplication", "checkReloadData")
    val local = reloadJob
    if (local != null && local.isActive) return
    reloadJob = CoroutineScope(Dispatchers.IO).launch {
        // The delay runs before the retry decision, so even a cause that ends the loop waits
        // first: 10 s normally, 5 s for PurchaseIoException.
        flowReloadData().retryWhen { cause, _ ->
            var delayTime = 10000L
            if (cause is PurchaseIoException) {
                delayTime = 5000L
            }
            delay(delayTime)
            cause is IOException
        }.catch { throwable -> Log.d("BaseApplication", "FlowReloadData catch " + throwable.message) }
            .collect { value ->
                Log.d("BaseApplication", "FlowReloadData checkReloadData collect $value")
                // cancel() cancels the launched coroutine, but no suspension point follows, so the
                // notification check below still runs.
                cancel()
                // This reads the live billing state rather than the snapshot flowReloadData worked
                // from.
                val state = App2.instance.billingManager.connectionStateLiveData.value
                if (state?.connectState === FlowState.CONNECTED && state.purchaseState === FlowState.LOAD_PURCHASE_SUCCESS && state.productState === FlowState.LOAD_PRODUCT_SUCCESS) {
                    cancelNotification(context)
                }
            }
    }
}

/**
 * A null billing state yields false, as does any loadState other than LOAD_SUCCESS.
 */
private fun isAllLoadSuccess(loadState: LoadState?, billingState: StepStates?): Boolean {
    return loadState === LoadState.LOAD_SUCCESS && billingState?.productState === FlowState.LOAD_PRODUCT_SUCCESS && billingState.purchaseState === FlowState.LOAD_PURCHASE_SUCCESS
}

fun App2.firstSetup(app: App2) {
    // The all-success sources cancel this timer, so once everything loads, loadingLive never turns
    // true.
    val job = CoroutineScope(Dispatchers.IO).launch {
        // Emits false now and true after retryCount one-second delays
        flow<Boolean> {
            emit(false)
            // With a retry limit of 3 this waits about 3 s before emitting true; a limit of 0 or
            // less emits true at once.
            for (i in getRetryLimit() downTo 1) {
                delay(1000L)
            }
            emit(true)
        }.collect { value -> loadingLive.postValue(value) }
    }
    CoroutineScope(Dispatchers.Default).launch {
        val savedUserId = DeviceIdentifier.getAndroidId(app)
        if (savedUserId != null) {
            FirebaseCrashlytics.getInstance().setUserId(savedUserId)
        }
        AnalyticsManager.init(Firebase.analytics)
        getAnalyticsTracker()?.connect()
        AdjustEventTrackingManager.init(
            app, getAdjustToken(), isLogEnabled(), getAdjustEventConfig()?.params, getEnvironment(), getAppKeys()
        )
        // Billing is started before the remote config fetch, so both can progress in parallel.
        billingManager.start(getClientId(), getConnectRetries(), getSubscriptionIds())
        var version = ""
        // The version is "0" when hidden, otherwise versionName, or an empty string when no
        // package info is returned.
        if (isVersionHidden()) {
            version = "0"
        } else {
            val info: PackageInfo? = this@firstSetup.getPackageInfoOrNull()
            version = info?.versionName ?: ""
        }
        setAppVersion(version)
        // The fetch sets the app's load state (LiveData), which only the main thread may set.
        withContext(Dispatchers.Main) { app.reloadRemoteConfig(false) }
        app.onFirstSetupDone()
    }
    // Each source callback reuses the current PurchaseFlowState or builds a new one, then posts it
    // only when an outcome is decided.
    val status = eventQueue
    val loadState = connectState
    val billingState = billingManager.connectionStateLiveData
    val loading = loadingLive

    status.addSource(loadState) { value ->
        if (!isAllLoadSuccess(value, billingState.value)) {
        } else {
            var loadStatus = eventQueue.value
            if (loadStatus == null) {
                loadStatus = PurchaseFlowState()
            }
            val status1 = loadStatus!!
            // Whichever outcome comes first wins: ready is set only if not closed, and the timer
            // sets closed only if not ready.
            if (!status1.ready && !status1.closed) {
                job.cancel()
                status1.state = value
                status1.steps = billingState.value
                status1.ready = true
                eventQueue.postValue(status1)
            }
        }
    }
    // This source mirrors the config-state source but is triggered by billing step changes.
    status.addSource(billingState) { value ->
        if (!isAllLoadSuccess(loadState.value, value)) {
        } else {
            var loadStatus = eventQueue.value
            if (loadStatus == null) {
                loadStatus = PurchaseFlowState()
            }
            val status1 = loadStatus!!
            if (!status1.ready && !status1.closed) {
                job.cancel()
                status1.state = loadState.value
                status1.steps = value
                status1.ready = true
                eventQueue.postValue(status1)
            }
        }
    }
    // The first value, false, only refreshes state and steps; a fresh object made here is not
    // posted. A true value before ready marks the flow as timed out.
    status.addSource(loading) { value ->
        var loadStatus = eventQueue.value
        if (loadStatus == null) {
            loadStatus = PurchaseFlowState()
        }
        val status1 = loadStatus!!
        status1.state = loadState.value
        status1.steps = billingState.value
        if (!status1.ready && (value)) {
            status1.closed = true
            eventQueue.postValue(status1)
        }
    }
    // Starts the reload loop right after setup is scheduled, without waiting for the init
    // coroutine.
    checkReloadData(app)
}

/**
 * Each collection is one pass over a snapshot of config and billing state taken at its start.
 * Throwing asks retryWhen for another pass, and emitting true ends the loop.
 */
private fun App2.flowReloadData(): Flow<Boolean> {
    return flow {
        Log.d("BaseApplication", "flowReloadData")
        val localState: StepStates? = billingManager.connectionStateLiveData.value
        val loadState = connectState.value
        // When offline, all counters reset, so a reconnect starts fresh. The isNetworkReady call
        // inside does not start a second loop while reloadJob is active.
        if (!isNetworkReady(this@flowReloadData)) {
            adsConsent.postValue(true)
            purchaseSuccessRetries = 0
            purchaseFailRetries = 0
            connectRetries = 0
            productRetries = 0
            loadRetries = 0
            throw PurchaseIoException()
        }
        // While config is not loaded, the pass reloads it and then throws. On a true callback it
        // either restarts a stopped or failed billing connection or re-queries products.
        if ((loadState === LoadState.START || loadState === LoadState.LOAD_FAIL || loadState === LoadState.LOAD_DEFAULT) && loadRetries < getRetryLimit()) {
            reloadRemoteConfig(false) { show ->
                if (show) {
                    if (adsConsent.value == true) {
                        if (getConsentManager()?.canRequestAds() == true) {
                            getConsentManager()?.onFinished()
                        } else {
                            adsConsent.value = false
                        }
                    }
                    CoroutineScope(Dispatchers.IO).launch {
                        if (localState?.connectState === FlowState.STOP || localState?.connectState === FlowState.CONNECT_FAIL) {
                            billingManager.onDestroy()
                            billingManager.start(getClientId(), getConnectRetries(), getSubscriptionIds())
                            connectRetries++
                        } else {
                            billingManager.queryProductDetails()
                        }
                    }
                }
            }
            // This is the only place loadRetries grows; it caps both this reload and the check
            // below.
            loadRetries++
            throw ChainedIOException()
        }
        if (loadState === LoadState.LOAD_SUCCESS) {
            if (adsConsent.value == true) {
                if (getConsentManager()?.canRequestAds() == true) {
                    getConsentManager()?.onFinished()
                } else {
                    adsConsent.postValue(false)
                }
            }
            // Reconnecting throws immediately, so the next pass reads the new connection state
            // instead of the stale snapshot.
            if ((localState?.connectState === FlowState.STOP || localState?.connectState === FlowState.CONNECT_FAIL) && connectRetries < getRetryLimit()) {
                billingManager.onDestroy()
                billingManager.start(getClientId(), getConnectRetries(), getSubscriptionIds())
                connectRetries++
                throw IOException()
            }
            // Product and purchase refreshes here do not throw, so the pass continues to the
            // checks below.
            if (localState?.productState === FlowState.LOAD_PRODUCT_FAIL || billingManager.skuDetailsLiveData.value.isNullOrEmpty()) {
                if (productRetries < getRetryLimit()) {
                    billingManager.queryProductDetails()
                    productRetries++
                }
            }
            if (localState?.purchaseState === FlowState.LOAD_PURCHASE_FAIL && purchaseFailRetries < getRetryLimit()) {
                billingManager.refreshPurchases()
                purchaseFailRetries++
            }
            // A purchase load can succeed without premium, so purchases are refreshed up to
            // getMinPurchaseCount times.
            if (localState?.purchaseState === FlowState.LOAD_PURCHASE_SUCCESS && purchaseSuccessRetries < getMinPurchaseCount()) {
                val localSuccess = billingManager.isPremium()
                if (!localSuccess) {
                    println("BaseApplication $purchaseSuccessRetries")
                    billingManager.refreshPurchases()
                    purchaseSuccessRetries++
                }
            }
        }
        // From here on, each check throws only while its counters are below their limits. Once the
        // limits are used up, the pass emits true whatever the state.
        val closeLoading = loadState === LoadState.LOAD_SUCCESS
        if (!closeLoading && loadRetries < getRetryLimit()) {
            throw IOException()
        }
        val success =
            billingManager.getSkuList().isNotEmpty() && !billingManager.skuDetailsLiveData.value.isNullOrEmpty()

        if (!success) {
            // For example, with a limit of 3, an empty product list is retried until
            // connectRetries and productRetries have both reached 3.
            if ((connectRetries < getRetryLimit()) || (productRetries < getRetryLimit())) {
                throw IOException()
            }
        }
        if (purchaseSuccessRetries < getMinPurchaseCount() && !billingManager.isPremium()) {
            throw CausedIOException()
        }
        // Retried while neither connect nor purchase-fail retries have reached the limit.
        if ((localState?.purchaseState !== FlowState.LOAD_PURCHASE_SUCCESS) && connectRetries < getRetryLimit() && purchaseFailRetries < getRetryLimit()) {
            throw IOException()
        }
        if (localState?.productState !== FlowState.LOAD_PRODUCT_SUCCESS && connectRetries < getRetryLimit() && productRetries < getRetryLimit()) {
            throw IOException()
        }
        emit(true)
    }
}

/**
 * Besides reporting connectivity, this starts the reload loop when offline and no active loop
 * exists, provided a context is given.
 */
fun isNetworkReady(context: Context?): Boolean {
    val ready = NetworkStatus.isConnected(context)
    if (!ready) {
        val local = reloadJob
        if ((local == null || !local.isActive) && context != null) {
            App2.instance.checkReloadData(context)
        }
    }
    return ready
}
