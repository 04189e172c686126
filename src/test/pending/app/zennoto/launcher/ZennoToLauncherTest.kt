package app.zennoto.launcher

import android.app.Activity
import app.config2.ConfigCache
import app.config2.DsCondition
import app.config2.RemoteConfigDefaults
import com.game.boy.mobile.ds.DsAtLaunchRemoveAdsActivity
import com.game.boy.mobile.ds.DsAtLaunchV3Activity
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.ds.ds_at_launch_v5.DsAtLaunchV5Activity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob1.ds.ZennoToObActivity
import com.game.boy.mobile.feature.ob.ob3.ds.DsObV3Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Which paywall each remote-config value opens. */
@RunWith(RobolectricTestRunner::class)
class ZennoToLauncherTest {
    // The callers are screens, so the router gets an activity
    private val app = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val atLaunch = RemoteConfigDefaults.dsAtLaunchVersion.second
    private val onboarding = RemoteConfigDefaults.dsObVersion.second

    @After
    fun restore() {
        RemoteConfigDefaults.dsAtLaunchVersion.second = atLaunch
        RemoteConfigDefaults.dsObVersion.second = onboarding
        ConfigCache.freeCountry = false
    }

    /** The screens started since the last call, in start order. */
    private fun opened() =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList().reversed()

    @Test
    fun atLaunchPaywallFollowsDsAtLaunchVersion() {
        mapOf(2 to ZennoToActivity::class, 3 to DsAtLaunchV3Activity::class, 4 to DsAtLaunchV4Activity::class, 5 to DsAtLaunchV5Activity::class)
            .forEach { (version, paywall) ->
                RemoteConfigDefaults.dsAtLaunchVersion.second = version
                launchZennoToWithCallbacks(app, true, false, DsCondition.AT_LAUNCH)
                assertEquals("ds_at_launch_version $version", listOf(paywall.java.name), opened())
            }
    }

    @Test
    fun onboardingPaywallFollowsDsObVersionAfterTheMainScreen() {
        mapOf(3 to DsObV3Activity::class, 34 to DsObV3Activity::class, 4 to DsObV4Activity::class, 43 to DsObV4Activity::class,
            5 to DsAtLaunchV5Activity::class, 1 to ZennoToObActivity::class)
            .forEach { (version, paywall) ->
                RemoteConfigDefaults.dsObVersion.second = version
                launchZennoTo(app, DsCondition.ONBOARDING)
                assertEquals("ds_ob_version $version", listOf(MainActivity::class.java.name, paywall.java.name), opened())
            }
    }

    @Test
    fun aFreeCountryGetsTheRemoveAdsPaywallEveryOtherTime() {
        ConfigCache.freeCountry = true
        var closed = 0
        launchZennoToWithCallbacks(app, true, false, DsCondition.AT_LAUNCH, onDsClose = { closed++ })
        assertEquals(listOf(DsAtLaunchRemoveAdsActivity::class.java.name), opened())
        // The next one is skipped and the caller goes on as after a close
        launchZennoToWithCallbacks(app, true, false, DsCondition.AT_LAUNCH, onDsClose = { closed++ })
        assertEquals(emptyList<String>(), opened())
        assertEquals(1, closed)
        launchZennoTo(app, DsCondition.ONBOARDING)
        assertEquals(listOf(MainActivity::class.java.name, DsAtLaunchRemoveAdsActivity::class.java.name), opened())
    }
}
