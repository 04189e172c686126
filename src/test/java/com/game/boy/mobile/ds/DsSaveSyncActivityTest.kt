/*
 * Checks that the save-sync paywall, opened for a user who already owns its subscription, sends
 * its button to the Play Store's subscription management page and stays open. setUp replaces the
 * remote config defaults with one item and one store, registers a signed, owned purchase of that
 * item, starts billing, and waits until the product carries the purchase. tearDown stops Koin,
 * clears the BillingClient's products and purchases, and restores both config values it saved.
 */
package com.game.boy.mobile.ds

import android.content.Intent
import android.os.Looper
import app.config2.DsCondition
import app.config2.RemoteConfigDefaults
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.game.boy.databinding.ActivityDsSaveSyncBinding
import com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PaywallTestApp::class)
class DsSaveSyncActivityTest {
    /**
     * A getter, so the Application is read on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication() as PaywallTestApp
    private val sync = "gba.game.emulator.metaverse.sync_monthly1"
    /**
     * The shared defaults are saved before setUp overwrites them and restored in tearDown, because
     * they outlive the test.
     */
    private val items = RemoteConfigDefaults.itemStoreConfig.second
    private val stores = RemoteConfigDefaults.storeConfig.second

    @Before
    fun setUp() {
        // Remote config that sells the save-sync subscription, and a user who already has it
        RemoteConfigDefaults.itemStoreConfig.second =
            """[{"item":"$sync","title":"Save sync","format":"%@ / month","type":"subs","isPromoted":false}]"""
        RemoteConfigDefaults.storeConfig.second =
            """[{"name":"SaveSync","trackingName":"SaveSyncVC","items":["$sync"],"type":"sync","enabled":true}]"""
        BillingClient.setProductCatalogue(app.getIapJsonString())
        // The purchase JSON is signed with TestPlayKey's private key, so it verifies under the
        // public key that startBilling gives the manager; it is purchased (state 0), acknowledged
        // and auto-renewing.
        BillingClient.addTestPurchase(
            TestPlayKey.purchase(
                """{"orderId":"GPA.3301-2047-1936-21551","packageName":"${app.packageName}","productId":"$sync",""" +
                    """"purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"token-sync",""" +
                    """"acknowledged":true,"autoRenewing":true}"""
            )
        )
        // The count is 1 because the config sells only the one item.
        app.startBilling(productCount = 1)
        // Beyond what startBilling waits for, this waits until the one product lists the owned
        // purchase.
        awaitUntil { app.billingManager.skuDetailsLiveData.value?.firstOrNull()?.purchases?.isNotEmpty() == true }
    }

    @After
    fun tearDown() {
        stopKoin()
        BillingClient.clearTestPurchases()
        BillingClient.products.clear()
        RemoteConfigDefaults.itemStoreConfig.second = items
        RemoteConfigDefaults.storeConfig.second = stores
    }

    @Test
    fun anOwnedSubscriptionOpensItsPlayManagementPage() {
        val paywall = Robolectric.buildActivity(
            DsSaveSyncActivity::class.java,
            CommonZennoToActivity.createIntent(app, DsSaveSyncActivity::class.java, false, false, DsCondition.SYNC_GAME.name.lowercase())
        ).setup().get()
        // Idling lets the posted billing updates reach the paywall before the click.
        shadowOf(Looper.getMainLooper()).idle()

        // The binding is made on the first child of the content view, which is the layout the
        // activity set.
        ActivityDsSaveSyncBinding.bind(paywall.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
            .btnNext.performClick()

        val opened = shadowOf(paywall).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The page's address carries the product id as sku and the app's package name.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=$sync&package=${app.packageName}", opened.dataString)
        assertFalse(paywall.isFinishing)
    }
}
