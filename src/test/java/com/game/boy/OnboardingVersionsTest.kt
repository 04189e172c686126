/*
 * Runs once per ob_version row. Each run publishes its version in FirebaseRemoteConfig.published,
 * starts the app on a first run, and checks which onboarding class opens. It then pages through
 * with btnNext and checks that the last page shows that version's start label. After the pages,
 * the main screen and the DsObV4Activity paywall must start together. A second launch must then
 * open only ZennoToActivity.
 */
package com.game.boy

import android.view.View
import app.config2.RemoteConfigDefaults
import com.game.boy.mobile.ds.ZennoToActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob3.OnBoardingV3Activity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Each onboarding that ob_version names, on a first run under App: its pages, then the paywall over the main screen, once. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(application = App::class)
class OnboardingVersionsTest(private val version: Int, private val screen: Class<*>, private val lastLabel: Int) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "ob_version {0}")
        fun versions() = listOf(
            arrayOf(3, OnBoardingV3Activity::class.java, R.string.string_ob_v3_start),
            arrayOf(4, OnBoardingV4Activity::class.java, R.string.text_btn_ob_v4_start),
        )
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read at construction and written back in tearDown, so a change to the obVersion default does
     * not carry into the next row's test.
     */
    private val served = RemoteConfigDefaults.obVersion.second

    @Before
    fun setUp() = Screens.startProcess(app)

    @After
    fun tearDown() {
        RemoteConfigDefaults.obVersion.second = served
        Screens.stopApp()
    }

    private fun start() = Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Test
    fun runsItsPagesToThePaywallOverTheMainScreenOnce() {
        FirebaseRemoteConfig.published["ob_version"] = version.toString()
        start()
        val onboarding = Screens.launch(Screens.nextStarted(app)!!)
        assertEquals(screen, onboarding.javaClass)
        repeat(3) { page ->
            if (page == 2) assertTrue(app.getString(lastLabel) in Screens.texts(onboarding))
            onboarding.findViewById<View>(R.id.btnNext)!!.performClick()
            // Lets one second of looper time pass after each tap, so work posted with a delay of
            // up to a second has run.
            Screens.idleFor(1)
        }
        val next = Screens.startedScreens(app)
        assertEquals(listOf(MainActivity::class.java.name, DsObV4Activity::class.java.name), next.map { it.component!!.className })
        // Only the main screen is launched; the paywall intent is left unopened before the second
        // start.
        Screens.launch(next.first())

        // The next start is a later run: the at-launch paywall, no onboarding.
        start()
        assertEquals(listOf(ZennoToActivity::class.java.name), Screens.startedScreens(app).map { it.component!!.className })
    }
}
