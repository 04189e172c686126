/*
 * Supplies an App2 subclass for paywall tests. The item and store lists are read straight from
 * RemoteConfigDefaults, so a test that rewrites those values changes what the app reads, and the
 * remote config, ads and first-activity hooks do nothing. startBilling puts the one lazy
 * BillingClientManager into a new Koin, gives the BillingClient the item catalogue, connects with
 * TestPlayKey's public key and blocks until products and purchases are loaded. awaitUntil is the
 * shared polling loop, and TestPlayKey signs purchase JSON that the manager then verifies.
 */
package com.game.boy.mobile.ds

import android.app.Activity
import android.os.Looper
import android.util.Base64
import app.base.App2
import app.billing.FlowState
import app.config.BillingClientManager
import app.config2.RemoteConfigDefaults
import app.connect.getPreferences
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.MyPair
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertTrue
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import preferences.PreferenceStore
import java.security.KeyPairGenerator
import java.security.Signature

/**
 * The app as the paywalls see it: the default remote config (store and item lists), one billing
 * manager on the Play Billing stand-in (the tests' own licence key, no Play Developer API credentials) and
 * no first-start work (analytics, remote config fetch, update check).
 */
class PaywallTestApp : App2() {
    /**
     * lazy gives one manager per app instance, and that same object is the one placed into Koin.
     */
    override val billingManager: BillingClientManager by lazy { BillingClientManager(this) }

    override fun getIapJsonString(): String = RemoteConfigDefaults.itemStoreConfig.second.toString()
    override fun getStoreJson(): String = RemoteConfigDefaults.storeConfig.second.toString()
    override fun getConnectRetries(): Int = 1
    override fun getClientId(): String = ""
    override fun getAppId(): Int? = null
    override fun getDefaultPairs(): List<MyPair<String, Any>> = emptyList()
    override fun onRemoteConfigLoaded(usePackageName: Boolean, googleVerify: Boolean, activated: Boolean) {}
    override fun isAdEnabled(): Boolean = false
    override fun onFirstActivityCreated(activity: Activity) {}

    /** Puts the manager where the screens inject it from, connects it and waits for the catalogue. */
    fun startBilling(productCount: Int = IAPItem.parseList(getIapJsonString()).size) {
        // This starts a global Koin, so every test must call stopKoin in tearDown before the next
        // startBilling.
        startKoin { modules(module { single { billingManager }; single { PreferenceStore(getPreferences()) } }) }
        BillingClient.setProductCatalogue(getIapJsonString())
        updateBillingConfig()
        billingManager.start(TestPlayKey.publicKey, 1)
        // Returns only when the expected number of products is loaded and the purchase load has
        // succeeded.
        awaitUntil {
            billingManager.skuDetailsLiveData.value?.size == productCount &&
                billingManager.connectionStateLiveData.value?.purchaseState == FlowState.LOAD_PURCHASE_SUCCESS
        }
    }
}

/** Runs the main looper (billing answers, LiveData posts, clicks) until the condition holds. */
fun awaitUntil(condition: () -> Boolean) {
    // The limit is 10 s of wall clock. The condition is checked before any idling, so it returns
    // at once if it already holds; otherwise each round runs the main looper's ready tasks and
    // sleeps 10 ms.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The tests' own licence key pair (the app carries none): purchases signed with it verify under its public part. */
object TestPlayKey {
    /**
     * One 1024-bit RSA pair, made when the object is first used and shared by every test in the
     * JVM.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    val publicKey: String = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)

    /**
     * Signs the JSON's bytes with SHA1withRSA and Base64-encodes the result without line breaks,
     * as the signature that Purchase takes.
     */
    fun purchase(json: String): Purchase = Purchase(json, Signature.getInstance("SHA1withRSA").run {
        initSign(keys.private); update(json.toByteArray()); Base64.encodeToString(sign(), Base64.NO_WRAP)
    })
}
