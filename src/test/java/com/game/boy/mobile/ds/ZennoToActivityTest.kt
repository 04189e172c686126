/*
 * Tests the at-launch paywall against the default item catalogue: each plan label shows its
 * catalogue price, and a plan purchase started here ends without premium or any purchase, leaving
 * the manager able to start another. Billing is started before each test, and Koin and the
 * BillingClient's lists are cleared after it.
 */
package com.game.boy.mobile.ds

import android.os.Looper
import app.config2.DsCondition
import com.android.billingclient.api.BillingClient
import com.game.boy.databinding.ActivityZennoToBinding
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class ZennoToActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as PaywallTestApp

    @Before
    fun setUp() = app.startBilling()

    @After
    fun tearDown() {
        stopKoin()
        BillingClient.clearTestPurchases()
        BillingClient.products.clear()
    }

    /**
     * Idles after setup, so the posted billing updates reach the views before they are read.
     */
    private fun openPaywall() = Robolectric.buildActivity(
        ZennoToActivity::class.java,
        CommonZennoToActivity.createIntent(app, ZennoToActivity::class.java, true, false, DsCondition.AT_LAUNCH.name.lowercase())
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Binds to the first child of the content view, which is the layout the activity set.
     */
    private val ZennoToActivity.views
        get() = ActivityZennoToBinding.bind(findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))

    @Test
    fun paywallShowsThePlansAtTheCataloguePrices() {
        val views = openPaywall().views
        // Each assertion prints the label's text when it fails; the prices come from the default
        // catalogue.
        assertTrue(views.tvMonthly.text.toString(), views.tvMonthly.text.contains("Monthly") && views.tvMonthly.text.contains("$4.99"))
        assertTrue(views.tvYearly.text.toString(), views.tvYearly.text.contains("Lifetime") && views.tvYearly.text.contains("$9.99"))
        assertTrue(views.tvFreeTrial2.text.toString(), views.tvFreeTrial2.text.contains("$1.99"))
    }

    @Test
    fun buyingAPlanWithTheStandInEndsCancelled() {
        val paywall = openPaywall()
        // tvYearly is the plan labelled Lifetime.
        paywall.views.tvYearly.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(paywall.isFinishing)
        // No premium and no purchase recorded after the flow ends.
        assertFalse(app.billingManager.isPremium())
        assertTrue(app.billingManager.inAppPurchasesLiveData.value.isNullOrEmpty())
        // The cancelled flow leaves the manager free for the next purchase.
        assertEquals(true, app.billingManager.launchPurchase(paywall, app.billingManager.skuDetailsLiveData.value!!.first(), null))
    }
}
