package com.game.boy.mobile.ds

import android.content.Intent
import android.os.Looper
import app.config2.DsCondition
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.game.boy.databinding.ActivityDsAtLaunchV4Binding
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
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
class DsAtLaunchV4ActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as PaywallTestApp

    @Before
    fun setUp() = app.startBilling()

    @After
    fun tearDown() {
        stopKoin()
        BillingClient.products.clear()
    }

    @Test
    fun cancelOpensThePlaySubscriptionsPage() {
        val paywall = Robolectric.buildActivity(
            DsAtLaunchV4Activity::class.java,
            CommonZennoToActivity.createIntent(app, DsAtLaunchV4Activity::class.java, true, false, DsCondition.AT_LAUNCH.name.lowercase())
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        ActivityDsAtLaunchV4Binding.bind(paywall.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
            .tvCancel.performClick()

        val chooser = shadowOf(paywall).nextStartedActivity
        val link = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://play.google.com/store/account/subscriptions", link.dataString)
    }
}
