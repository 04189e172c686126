/*
 * Starts the app from its launcher intent under App and follows the screens it opens, using
 * Screens to launch each intent and to read which screens start next. The tests cover first and
 * later runs, paid users (a test purchase added to BillingClient, sometimes followed by a dropped
 * network), the no-network screen and the app-open ad. Every test begins with Screens.startProcess
 * and ends with Screens.stopApp, so each gets its own process state. laterRun must be called
 * before start, so that the first-run flag is already false when the launcher screen reads it.
 */
package com.game.boy

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.config.AdManager
import app.config.BillingClientManager
import app.base.App2
import app.billing.FlowState
import com.android.billingclient.api.BillingClient
import com.game.boy.mobile.ds.TestPlayKey
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.feature.dialog.ScanDialog
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.no_network.NoNetworkActivity2
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PreferenceStore
import java.util.concurrent.TimeUnit

/** The app started as Android starts it: the launcher activity under App, then the screens it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Screens.startProcess(app)

    @After
    fun tearDown() = Screens.stopApp()

    /**
     * Returns the set-up launcher screen; the screens it opens are read afterwards with
     * nextStarted or nextScreens.
     */
    private fun start() = Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /**
     * Class names of the screens that start together next, in start order; this waits up to ten
     * seconds and gives an empty list if none start.
     */
    private fun nextScreens() = Screens.startedScreens(app).map { it.component!!.className }

    /**
     * Reads PreferenceStore from Koin's global context, so it runs after App has started Koin; the
     * false flag makes the next start a later run.
     */
    private fun laterRun() = GlobalContext.get().get<PreferenceStore>().putBoolean("pref_run_first_time", false)

    @Test
    fun theFirstRunShowsTheOnboardingThenThePaywallOverTheMainScreen() {
        start()
        val onboarding = Screens.launch(Screens.nextStarted(app)!!) as OnBoardActivity
        // Three Next taps, each followed by idle, take the onboarding through its pages; the last
        // tap starts the main screen and the paywall together.
        repeat(3) { onboarding.binding.btnNext.performClick(); Screens.idle() }
        assertEquals(listOf(MainActivity::class.java.name, DsObV4Activity::class.java.name), nextScreens())
    }

    @Test
    fun aLaterRunShowsTheAtLaunchPaywallThenTheMainScreenWhoseTabsAndMenuOpenTheirScreens() {
        laterRun()
        start()
        val paywall = Screens.launch(Screens.nextStarted(app)!!) as ZennoToActivity
        // Backing out of the at-launch paywall is what starts the main screen read on the next
        // line.
        paywall.onBackPressedDispatcher.onBackPressed()
        val main = Screens.launch(Screens.nextStarted(app)!!) as MainActivity

        val tabs = listOf(R.id.navigation_categories, R.id.navigation_favorites, R.id.navigation_themes, R.id.navigation_settings)
        // The bottom-navigation menu item ids are also the destination ids, so after each
        // selection and idle the nav controller must be on that tab.
        tabs.forEach { tab ->
            main.binding.navView.selectedItemId = tab
            Screens.idle()
            assertEquals(tab, main.navController.currentDestination?.id)
        }
        // Scan shows a ScanDialog tagged with its simple class name, and add games starts an
        // ACTION_OPEN_DOCUMENT picker for a result; each entry is reached through a FAB tap.
        main.binding.fabMain.performClick()
        main.binding.vScan.performClick()
        Screens.idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag(ScanDialog::class.java.simpleName) is ScanDialog)
        main.binding.fabMain.performClick()
        main.binding.vAddGames.performClick()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    /**
     * A later run from the launcher whose store reports [productId] bought [daysAgo] while the at-launch paywall is
     * open: the paywall closes onto the main screen, which opens before the paywall is gone, as Android orders them.
     * The app keeps running (a start after every screen has closed starts billing again with the app's own key,
     * which the test's purchase does not carry).
     */
    private fun paidOnThePaywall(productId: String, daysAgo: Long = 0) {
        laterRun()
        start()
        val paywall = Screens.launch(Screens.nextStarted(app)!!) as ZennoToActivity
        paid(productId, daysAgo)
        // Waits up to ten seconds of wall time for the paywall to finish, idling every 20 ms. The
        // loop itself never fails; if no screen was started, the next line fails.
        val end = System.currentTimeMillis() + 10_000
        while (!paywall.isFinishing && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The first screen started after the purchase must be MainActivity, or the cast throws.
        Screens.launch(shadowOf(app).nextStartedActivity!!) as MainActivity
        // The rest of what the paywall started is read; the next start's screens follow.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @Test
    fun aPaidUserGoesStraightToTheMainScreen() {
        // The lifetime product takes the default daysAgo of 0, so the purchase is dated now.
        paidOnThePaywall("gba.game.emulator.metaverse.lifetime1")
        start()
        assertEquals(listOf(MainActivity::class.java.name), nextScreens())
    }

    /** The store reports a purchase [daysAgo] old (signed with the test's own key pair: the app carries no key). */
    private fun paid(productId: String, daysAgo: Long) {
        val billing = GlobalContext.get().get<BillingClientManager>()
        // purchaseTime is now minus daysAgo days, so with daysAgo 10 it lies 864,000,000 ms in the
        // past; purchaseState 0 and acknowledged true describe a completed purchase.
        BillingClient.addTestPurchase(TestPlayKey.purchase(
            """{"orderId":"GPA.1","packageName":"${app.packageName}","productId":"$productId","purchaseTime":""" +
                """${System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)},"purchaseState":0,"purchaseToken":"token","acknowledged":true}"""
        ))
        // After the app's own starts of billing, which set the app's key: on the remote config (then it connects
        // again); the start's reload loop restarts billing only once its connection has broken.
        Screens.await(30_000) {
            // Both must hold within 30 seconds, or await throws "timed out".
            App2.instance.settingsManager.isRemoteConfigLoaded &&
                billing.connectionStateLiveData.value?.connectState == FlowState.CONNECTED
        }
        // Restarting billing with the test's public key and then refreshing makes the test
        // purchase verify against the key pair that signed it.
        billing.start(TestPlayKey.publicKey, 1)
        billing.refreshPurchases()
    }

    /** Paid online, then the network drops. */
    private fun paidThenOffline(productId: String, daysAgo: Long) {
        paidOnThePaywall(productId, daysAgo)
        val store = GlobalContext.get().get<PreferenceStore>()
        // The purchase must be saved under PREF_PRODUCT_PURCHASED before the network goes, so the
        // offline start can only learn of it from the store.
        Screens.await { store.getString("PREF_PRODUCT_PURCHASED").contains(productId) }
        // A null active network info makes ConnectivityManager report no network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    @Test
    fun offlineAPaidPlanCountsUntilItsTermEnds() {
        // A weekly plan two days old is still in term, so the offline start goes to the main
        // screen.
        paidThenOffline("gba.game.emulator.metaverse.weekly1", daysAgo = 2)
        start()
        assertEquals(listOf(MainActivity::class.java.name), nextScreens())
    }

    @Test
    fun offlineAWeeklyPlanBoughtTenDaysAgoHasExpired() {
        // Ten days is past the weekly term, so the start opens NoNetworkActivity2 with IS_EXPIRED
        // set, not the main screen.
        paidThenOffline("gba.game.emulator.metaverse.weekly1", daysAgo = 10)
        start()
        val expired = Screens.nextStarted(app)!!
        assertEquals(NoNetworkActivity2::class.java.name, expired.component?.className)
        assertTrue(expired.getBooleanExtra("IS_EXPIRED", false))
    }

    @Test
    fun offlineAndUnpaidTheAppShowsTheNoNetworkScreen() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        start()
        val started = mutableListOf<String>()
        // Screens may start in several batches, so each batch is added to started until the
        // no-network screen appears or ten seconds pass.
        Screens.await { started += nextScreens(); NoNetworkActivity2::class.java.name in started }
    }

    @Test
    fun theNoNetworkScreenClosesWhenTheNetworkReturnsAndOffersOfflinePlay() {
        laterRun()
        start()
        // The paywall intent is consumed without being launched, and the main screen is started
        // directly.
        Screens.nextStarted(app)
        Screens.start(Intent(app, MainActivity::class.java))
        // The network drops on the main screen.
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // The info is kept so it can be restored, and the Network object so the callbacks can be
        // told that this same network was lost and came back.
        val (info, network) = manager.activeNetworkInfo to manager.activeNetwork!!
        connectivity.setActiveNetworkInfo(null)
        // Clearing the info alone notifies no one, so each registered callback gets onLost, as on
        // a real drop.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        val noNetwork = Screens.launch(Screens.nextStarted(app)!!) as NoNetworkActivity2
        noNetwork.binding.btnOpenSettings.performClick()
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).nextStartedActivity.action)

        connectivity.setActiveNetworkInfo(info)
        // Restoring the network must finish the no-network screen and start the paywall with the
        // offline_play_mode condition.
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        val paywall = Screens.nextStarted(app)!!
        assertTrue(noNetwork.isFinishing)
        assertEquals(ZennoToActivity::class.java.name, paywall.component?.className)
        assertEquals("offline_play_mode", paywall.getStringExtra("KEY_DS_CONDITION"))
    }

    @Test
    fun theAppOpenAdShowsWhenTheAppComesBackToTheMainScreen() {
        laterRun()
        start()
        Screens.nextStarted(app)
        val main = Screens.start(Intent(app, MainActivity::class.java))
        // The open ad must be loaded before the app goes to the background, or its return would
        // show nothing.
        Screens.await { GlobalContext.get().get<AdManager>().isOpenAdAvailable() }
        // Pausing and stopping the only open screen puts the process in the background; idleFor(1)
        // then runs one second of looper time.
        main.pause().stop()
        Screens.idleFor(1)
        // The ad covers the screen while it shows (App's overlay on the screen), and the overlay goes with it.
        val overlays = mutableListOf<String>()
        (main.get().window.decorView as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { overlays += "shown" }
            override fun onChildViewRemoved(parent: View, child: View) { overlays += "gone" }
        })
        main.start().resume()
        Screens.idle()
        // An overlay added and then removed means the ad covered the screen and left with it.
        assertEquals(listOf("shown", "gone"), overlays)
    }
}
