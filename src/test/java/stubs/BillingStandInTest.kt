package stubs

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Play Billing stand-in (stubs/com/android/billingclient/api): unpaid unless a test hands it a purchase. */
@RunWith(RobolectricTestRunner::class)
class BillingStandInTest {
    // Same shape as the app's RemoteConfigDefaults.itemStoreConfig, with a trial on the weekly plan.
    private val catalogue = """[
      {"item": "app.weekly1", "title": "Weekly", "type": "subs", "isPromoted": true, "freeTrialPeriod": "P3D"},
      {"item": "app.monthly1", "title": "Monthly", "type": "subs"},
      {"item": "app.lifetime1", "title": "Lifetime", "type": "inapp"}
    ]"""

    private val updates = mutableListOf<Pair<Int, List<Purchase>?>>()
    private lateinit var client: BillingClient

    @Before
    fun connect() {
        BillingClient.setProductCatalogue(catalogue)
        client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
            .setListener { result, purchases -> updates += result.responseCode to purchases }
            .enablePendingPurchases()
            .build()
        var setup: BillingResult? = null
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                setup = billingResult
            }

            override fun onBillingServiceDisconnected() {}
        })
        assertFalse(client.isReady)
        idle()
        assertEquals(BillingResponseCode.OK, setup!!.responseCode)
        assertTrue(client.isReady)
    }

    @After
    fun clear() {
        BillingClient.clearTestPurchases()
        BillingClient.products.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun details(type: String, vararg ids: String): List<ProductDetails> {
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
        var answer: List<ProductDetails>? = null
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { r, list ->
            assertEquals(BillingResponseCode.OK, r.responseCode)
            answer = list
        }
        idle()
        return answer!!
    }

    private fun purchases(type: String): List<Purchase> {
        var answer: List<Purchase>? = null
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { r, list ->
            assertEquals(BillingResponseCode.OK, r.responseCode)
            answer = list
        }
        idle()
        return answer!!
    }

    @Test
    fun detailsComeFromTheCatalogueForExactlyTheIdsAndTypeAsked() {
        val subs = details(BillingClient.ProductType.SUBS, "app.weekly1", "app.lifetime1", "app.unknown")
        assertEquals(listOf("app.weekly1"), subs.map { it.productId })
        val weekly = subs[0]
        assertEquals("Weekly", weekly.title)
        assertNull(weekly.oneTimePurchaseOfferDetails)
        val phases = weekly.subscriptionOfferDetails!!.single().pricingPhases.pricingPhaseList
        assertEquals(listOf("P3D", "P1W"), phases.map { it.billingPeriod })
        assertEquals(0L, phases[0].priceAmountMicros)
        assertEquals(1_990_000L, phases[1].priceAmountMicros)
        assertEquals("$1.99", phases[1].formattedPrice)
        assertEquals(BillingClient.CURRENCY, phases[1].priceCurrencyCode)

        val lifetime = details(BillingClient.ProductType.INAPP, "app.lifetime1", "app.monthly1").single()
        assertEquals("app.lifetime1", lifetime.productId)
        assertNull(lifetime.subscriptionOfferDetails)
        assertEquals(9_990_000L, lifetime.oneTimePurchaseOfferDetails!!.priceAmountMicros)
    }

    @Test
    fun noPurchasesAndTheFlowEndsCancelled() {
        assertTrue(purchases(BillingClient.ProductType.INAPP).isEmpty())
        assertTrue(purchases(BillingClient.ProductType.SUBS).isEmpty())

        val monthly = details(BillingClient.ProductType.SUBS, "app.monthly1").single()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(monthly)
                    .setOfferToken(monthly.subscriptionOfferDetails!![0].offerToken).build()
            )
        ).build()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(BillingResponseCode.OK, client.launchBillingFlow(activity, params).responseCode)
        idle()
        assertEquals(listOf<Pair<Int, List<Purchase>?>>(BillingResponseCode.USER_CANCELED to null), updates)
        assertTrue(purchases(BillingClient.ProductType.SUBS).isEmpty())
    }

    @Test
    fun onlyATestPurchaseIsReturnedAndAcknowledgeAndConsumeAnswerOk() {
        val json = """{"orderId":"GPA.1234-5678","packageName":"app","productId":"app.lifetime1",
            "purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"tok-1","quantity":1,
            "acknowledged":false,"autoRenewing":false}"""
        BillingClient.addTestPurchase(Purchase(json, "sig"))

        assertTrue(purchases(BillingClient.ProductType.SUBS).isEmpty())
        val bought = purchases(BillingClient.ProductType.INAPP).single()
        assertEquals("GPA.1234-5678", bought.orderId)
        assertEquals(listOf("app.lifetime1"), bought.products)
        assertEquals(1700000000000L, bought.purchaseTime)
        assertEquals("tok-1", bought.purchaseToken)
        assertEquals(1, bought.purchaseState)
        assertEquals("app", bought.packageName)
        assertEquals(1, bought.quantity)
        assertEquals("sig", bought.signature)
        assertFalse(bought.isAcknowledged)
        assertFalse(bought.isAutoRenewing)

        var ack: Int? = null
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken("tok-1").build()) { ack = it.responseCode }
        idle()
        assertEquals(BillingResponseCode.OK, ack)
        assertTrue(purchases(BillingClient.ProductType.INAPP).single().isAcknowledged)

        var consumed: String? = null
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("tok-1").build()) { r, token ->
            assertEquals(BillingResponseCode.OK, r.responseCode)
            consumed = token
        }
        idle()
        assertEquals("tok-1", consumed)
        assertTrue(purchases(BillingClient.ProductType.INAPP).isEmpty())
    }
}
