/*
 * Checks that BillingClientManager loads the store catalogue without granting premium, and that it
 * refuses a purchase whose signature does not match the app's key. Each test sets the catalogue on
 * BillingClient and starts the manager with the public half of appKeys. It then pumps the main
 * looper through awaitUntil until the LiveData values settle. A purchase signed with otherKeys is
 * then added and a refresh is requested. The purchases and products added to BillingClient are
 * static, so tearDown clears them after every test.
 */
package app.config

import android.os.Looper
import android.util.Base64
import app.billing.FlowState
import app.billing.PurchaseVerifyState
import app.billing.VerifyStatus
import app.billing2.hasPurchased
import app.config2.RemoteConfigDefaults
import co.solvaza.library.objects.IAPItem
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class BillingClientManagerTest {
    /**
     * The catalogue string is fed both to BillingClient, as its product list, and to
     * IAPItem.parseList, so the expected ids always match what the client offers.
     */
    private val catalogue = RemoteConfigDefaults.itemStoreConfig.second.toString()
    /**
     * Its public key is the one the manager verifies purchases against.
     */
    private val appKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    /**
     * A second, unrelated pair: data signed with its private key can never verify under appKeys.
     */
    private val otherKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

    @After
    fun tearDown() {
        BillingClient.clearTestPurchases()
        BillingClient.products.clear()
    }

    // Runs the main looper (answers of the billing client, LiveData posts) until the condition holds.
    private fun awaitUntil(condition: () -> Boolean) {
        // Fails through the assertion after ten seconds rather than hanging; each pass idles the
        // looper, then sleeps 10 ms so background work can post.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun productsLoadWithoutPremiumAndABadlySignedPurchaseIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        BillingClient.setProductCatalogue(catalogue)
        val ids = IAPItem.parseList(catalogue).map { it.item }
        val manager = BillingClientManager(context)
        val errors = mutableListOf<PurchaseVerifyState>()
        manager.errorLiveData.observeForever { errors.add(it) }

        // The ids must be set before start, which loads their details.
        manager.setProductIds(ids)
        manager.start(Base64.encodeToString(appKeys.public.encoded, Base64.NO_WRAP), 1)
        // Both conditions are needed: the product details can arrive before the purchase query has
        // finished.
        awaitUntil {
            manager.skuDetailsLiveData.value?.size == ids.size &&
                manager.connectionStateLiveData.value?.purchaseState == FlowState.LOAD_PURCHASE_SUCCESS
        }
        assertEquals(FlowState.LOAD_PRODUCT_SUCCESS, manager.connectionStateLiveData.value?.productState)
        assertFalse(manager.isPremium())
        assertFalse(manager.hasPurchased())

        // A purchase of the lifetime item, signed with a key other than the app's
        val json = """{"orderId":"GPA.3301-2047-1936-21550","packageName":"${context.packageName}",""" +
            """"productId":"${ids.first { it.contains("lifetime") }}","purchaseTime":${System.currentTimeMillis()},""" +
            """"purchaseState":0,"purchaseToken":"token-lifetime","acknowledged":false}"""
        // The purchase data is signed with SHA1withRSA over the exact JSON bytes, but under the
        // wrong key.
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(otherKeys.private); update(json.toByteArray()); Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        BillingClient.addTestPurchase(Purchase(json, signature))
        // The refresh queries purchases again and so meets the badly signed one.
        manager.refresh()
        // Errors are collected through observeForever, so a VERIFY_FAIL is caught even if a later
        // value replaces it in errorLiveData.
        awaitUntil { errors.any { it.verifyStatus == VerifyStatus.VERIFY_FAIL } }
        // Waits for the purchase load to be reported done as well before the premium flags are
        // read.
        awaitUntil { manager.connectionStateLiveData.value?.purchaseState == FlowState.LOAD_PURCHASE_SUCCESS }

        assertFalse(manager.isPremium())
        assertFalse(manager.hasPurchased())
        // The refused purchase must not reach the list of in-app purchases either.
        assertTrue(manager.inAppPurchasesLiveData.value.isNullOrEmpty())
    }
}
