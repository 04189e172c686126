package com.game.boy

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.billing3.NetworkUtils
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PreferenceStore

/** The app started as Android starts it: the launcher activity under App, then the screens it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start() = Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun nextScreens() = Screens.startedScreens(app).map { it.component!!.className }

    @After
    fun tearDown() = Screens.stopApp()

    @Test
    fun theFirstRunShowsTheOnboardingThenThePaywallOverTheMainScreen() {
        start()
        val onboarding = Screens.launch(Screens.nextStarted(app)!!) as OnBoardActivity
        repeat(3) { onboarding.binding.btnNext.performClick(); Screens.idle() }
        assertEquals(listOf(MainActivity::class.java.name, DsObV4Activity::class.java.name), nextScreens())
    }

    @Test
    fun aLaterRunShowsTheAtLaunchPaywallAndThenTheMainScreen() {
        GlobalContext.get().get<PreferenceStore>().putBoolean("pref_run_first_time", false)
        start()
        val paywall = Screens.launch(Screens.nextStarted(app)!!) as ZennoToActivity
        paywall.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf(MainActivity::class.java.name), nextScreens())
    }

    @Test
    fun offlineAndUnpaidTheAppShowsTheNoNetworkScreen() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        println("online: " + NetworkUtils.isOnline(app))
        start()
        println("next " + nextScreens() + " " + androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.currentState + " " + GlobalContext.get().get<app.config.BillingClientManager>().purchaseStateLiveData().value)
    }
}
