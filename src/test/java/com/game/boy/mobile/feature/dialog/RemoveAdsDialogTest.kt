/*
 * Checks under Robolectric that the remove-ads dialog shows the one-time product's price and a
 * higher, crossed-out old price. setUp replaces the remote-config item and store JSON with a
 * single in-app product priced at 2990000 micros, then starts the test app's billing and expects
 * one product. tearDown stops Koin, clears the billing client's products and puts the saved JSON
 * back, so later tests see the defaults.
 */
package com.game.boy.mobile.feature.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.config2.RemoteConfigDefaults
import com.android.billingclient.api.BillingClient
import com.game.boy.mobile.ds.PaywallTestApp
import com.game.boy.mobile.ds.awaitUntil
import org.junit.After
import org.junit.Assert.assertEquals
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
class RemoveAdsDialogTest {
    /**
     * A getter, so each read returns the application Robolectric built for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as PaywallTestApp
    private val removeAds = "gba.game.emulator.metaverse.lifetime4"
    /**
     * Both values are read when the test instance is built, before setUp overwrites them, so
     * tearDown can restore the shared defaults.
     */
    private val items = RemoteConfigDefaults.itemStoreConfig.second
    private val stores = RemoteConfigDefaults.storeConfig.second

    @Before
    fun setUp() {
        // Remote config of a free country: the remove-ads unlock at 2.99
        RemoteConfigDefaults.itemStoreConfig.second =
            """[{"item":"$removeAds","title":"Remove ads","format":"One-time Payment","type":"inapp","isPromoted":false,"priceMicros":2990000}]"""
        RemoteConfigDefaults.storeConfig.second =
            """[{"name":"ZennoTo1","trackingName":"ZennoToVC","items":["$removeAds"],"type":"direct","enabled":true}]"""
        // This must come after the two config writes. productCount = 1 matches the single item the
        // JSON lists.
        app.startBilling(productCount = 1)
    }

    @After
    fun tearDown() {
        stopKoin()
        BillingClient.products.clear()
        RemoteConfigDefaults.itemStoreConfig.second = items
        RemoteConfigDefaults.storeConfig.second = stores
    }

    @Test
    fun showsTheRemoveAdsPriceAndTheCrossedOutOldPrice() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RemoveAdsDialog()
        dialog.show(host.supportFragmentManager, "removeAds")
        // Runs the main looper's pending work so the dialog's view exists before the binding is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The price comes from billing asynchronously, so the test waits for the text instead of
        // asserting right after show.
        awaitUntil { dialog.binding.tvPrice.text.isNotEmpty() }

        // 2990000 micros is 2.99. The expected text keeps its leading space and puts the currency
        // code right after the number.
        assertEquals(" Now only 2.99USD", dialog.binding.tvPrice.text.toString())
        // 2.99 / 0.666 = 4.49
        assertEquals("4.49USD,", dialog.binding.tvOldPrice.text.toString())
    }
}
