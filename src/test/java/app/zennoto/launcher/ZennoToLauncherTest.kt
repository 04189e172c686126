/*
 * Checks that the routing functions open the screen each remote-config value names. For every
 * value of dsAtLaunchVersion, dsObVersion and obVersion, the matching paywall or onboarding screen
 * must be started from a plain Activity. The free-country path and its alternating remove-ads
 * store are checked too. started() drains the shadow's queue after each call, so every assertion
 * sees only that call's starts. The config values are shared defaults, so restore() puts them back
 * after the test.
 */
package app.zennoto.launcher

import android.app.Activity
import app.billing3.EntryPoint
import app.config2.ConfigCache
import app.config2.DsCondition
import app.config2.RemoteConfigDefaults
import com.game.boy.mobile.ds.DsAtLaunchRemoveAdsActivity
import com.game.boy.mobile.ds.DsAtLaunchV3Activity
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.ds.ds_at_launch_v5.DsAtLaunchV5Activity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.mobile.feature.ob.ob1.ds.ZennoToObActivity
import com.game.boy.mobile.feature.ob.ob3.OnBoardingV3Activity
import com.game.boy.mobile.feature.ob.ob3.ds.DsObV3Activity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The router opens the screen each remote-config value names. */
@RunWith(RobolectricTestRunner::class)
class ZennoToLauncherTest {
    /**
     * A plain Activity is enough, as the router only starts other screens from it.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The defaults are saved in order and restored by position in restore().
     */
    private val defaults = Triple(RemoteConfigDefaults.dsAtLaunchVersion.second, RemoteConfigDefaults.dsObVersion.second, RemoteConfigDefaults.obVersion.second)
    private val freeCountry = ConfigCache.freeCountry

    @After
    fun restore() {
        RemoteConfigDefaults.dsAtLaunchVersion.second = defaults.first
        RemoteConfigDefaults.dsObVersion.second = defaults.second
        RemoteConfigDefaults.obVersion.second = defaults.third
        ConfigCache.freeCountry = freeCountry
    }

    // The shadow hands the started screens back last first.
    private fun started(): List<String> = generateSequence { shadowOf(activity).nextStartedActivity }
        .map { it.component!!.className }.toList().reversed()

    @Test
    fun eachConfigValueOpensItsPaywall() {
        // Outside a free country the versioned paywalls apply.
        ConfigCache.freeCountry = false
        // Version 1 routes to the plain ZennoToActivity.
        mapOf(3 to DsAtLaunchV3Activity::class, 4 to DsAtLaunchV4Activity::class, 5 to DsAtLaunchV5Activity::class, 1 to ZennoToActivity::class)
            .forEach { (version, screen) ->
                RemoteConfigDefaults.dsAtLaunchVersion.second = version
                launchZennoToWithCallbacks(activity, false, true, DsCondition.AT_LAUNCH, EntryPoint.HOME_SCREEN)
                assertEquals("ds_at_launch_version $version", listOf(screen.java.name), started())
            }
        // For the onboarding paywall, version 43 maps to DsObV4Activity and 5 to the at-launch V5
        // screen.
        mapOf(3 to DsObV3Activity::class, 43 to DsObV4Activity::class, 5 to DsAtLaunchV5Activity::class, 1 to ZennoToObActivity::class)
            .forEach { (version, screen) ->
                RemoteConfigDefaults.dsObVersion.second = version
                launchZennoTo(activity, DsCondition.ONBOARDING, entryPoint = EntryPoint.ON_BOARDING)
                // The onboarding route always starts MainActivity first, then the paywall on top.
                assertEquals("ds_ob_version $version", listOf(MainActivity::class.java.name, screen.java.name), started())
            }
        mapOf(32 to OnBoardingV3Activity::class, 4 to OnBoardingV4Activity::class, 1 to OnBoardActivity::class)
            .forEach { (version, screen) ->
                RemoteConfigDefaults.obVersion.second = version
                // Version 32 maps to the V3 onboarding screen.
                activity.openOnboarding()
                assertEquals("ob_version $version", listOf(screen.java.name), started())
            }
        ConfigCache.freeCountry = true
        // In a free country the onboarding route opens the remove-ads store instead of the
        // versioned paywall.
        launchZennoTo(activity, DsCondition.ONBOARDING)
        assertEquals(listOf(MainActivity::class.java.name, DsAtLaunchRemoveAdsActivity::class.java.name), started())
        // In a free country the remove-ads store shows every other time.
        launchZennoToWithCallbacks(activity, false, true, DsCondition.AT_LAUNCH)
        assertEquals(listOf(DsAtLaunchRemoveAdsActivity::class.java.name), started())
        launchZennoToWithCallbacks(activity, false, true, DsCondition.AT_LAUNCH)
        // The second at-launch call starts nothing, because the remove-ads store is skipped on
        // every other call.
        assertEquals(emptyList<String>(), started())
    }
}
