/*
 * Exercises the main screen's library pages under Robolectric with the paywall test app and the
 * phone qualifiers. mainScreen inserts games into the fixture database, adds Koin bindings for
 * preferences, ads, billing and the main view model, initializes WorkManager and builds
 * MainActivity. Rows are found by searching view text. The fixture's launch callback records each
 * title and starts the game at once, so tests can check that a launch went through it. Billing
 * tests point the test client at the app's catalogue and wait for products and purchases, and
 * teardown restores the config JSON and clears billing state.
 */
package com.game.boy.mobile.feature.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.config.AdManager
import app.billing.FlowState
import app.config.BillingClientManager
import app.config2.RemoteConfigDefaults
import com.android.billingclient.api.BillingClient
import com.game.boy.mobile.feature.dialog.RemoveAdsDialog
import app.connect.getPreferences
import com.game.boy.library.LibraryFixture
import com.game.boy.layout.LayoutCheck
import com.game.boy.mobile.ds.PaywallTestApp
import com.game.boy.mobile.ds.TestPlayKey
import com.game.boy.mobile.feature.dialog.NewsGameDialog
import com.game.boy.mobile.feature.games.GamesFragment
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.see_all.SeeAllActivity
import com.pelreno.lemuroid.lib.library.db.entity.Game
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import preferences.PreferenceStore
import vc.MainViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = PaywallTestApp::class, qualifiers = LayoutCheck.PHONE)
class LibraryScreensTest {
    /**
     * Game titles in the order the fixture's launch callback received them.
     */
    private val gateCalls = mutableListOf<String>()
    private val fixture = LibraryFixture { _, game, start ->
        gateCalls += game.title
        // Passes 0 and 0L straight on, so every launch goes through to starting the game screen.
        start(0, 0L)
    }
    /**
     * A getter, so it casts whatever application the fixture holds when it is read.
     */
    private val app get() = fixture.app as PaywallTestApp

    /**
     * Read when the test instance is built, so tearDown can restore the config strings a test
     * overwrites.
     */
    private val items = RemoteConfigDefaults.itemStoreConfig.second
    private val stores = RemoteConfigDefaults.storeConfig.second

    @After
    fun tearDown() {
        // Clears the WorkManager that mainScreen initialized, so the next test can initialize it
        // again.
        WorkManagerImpl.setDelegate(null)
        fixture.close()
        BillingClient.clearTestPurchases()
        BillingClient.products.clear()
        RemoteConfigDefaults.itemStoreConfig.second = items
        RemoteConfigDefaults.storeConfig.second = stores
    }

    /** Connects the app's billing manager to the stand-in with the remote config's products. */
    private fun startBilling(productCount: Int) {
        // The catalogue comes from the app's own IAP JSON, so it matches the products
        // updateBillingConfig sets up.
        BillingClient.setProductCatalogue(app.getIapJsonString())
        app.updateBillingConfig()
        app.billingManager.start(TestPlayKey.publicKey, 1)
        // The wait ends only when the product details list has exactly productCount entries and
        // purchases have loaded successfully.
        waitUntil("the products") {
            app.billingManager.skuDetailsLiveData.value?.size == productCount &&
                app.billingManager.connectionStateLiveData.value?.purchaseState == FlowState.LOAD_PURCHASE_SUCCESS
        }
    }

    private fun game(title: String, system: String = "gba", favorite: Boolean = false, playedAt: Long? = null) = Game(
        fileName = "$title.gba", fileUri = "file:///roms/$title.gba", title = title,
        systemId = system, lastIndexedAt = 1L, isFavorite = favorite, lastPlayedAt = playedAt,
    )

    private fun mainScreen(vararg games: Game): MainActivity {
        // Games are inserted before the activity exists, so its first load already sees them.
        runBlocking { fixture.database.gameDao().insert(games.toList()) }
        loadKoinModules(module {
            single { PreferenceStore(app.getPreferences()) }
            single { AdManager(androidContext(), adsFlag = false, testMode = true, interstitialUnitId = "", defaultBannerId = null) }
            // Binds the app's billing manager, so the screen and the test use one instance.
            single<BillingClientManager> { app.billingManager }
            single { MainViewModel(androidContext(), get(), get()) }
        })
        WorkManager.initialize(app, Configuration.Builder().build())
        fixture.gameInteractor // registers for the host's resume first
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun waitUntil(what: String, check: () -> Boolean) {
        // Up to 250 rounds, each moving the fake clock 50 ms and sleeping 20 ms. That is about
        // 12.5 seconds of looper time and 5 seconds of real time.
        repeat(250) {
            // The clock moves on too: the list controllers build their rows after a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    /**
     * The page the nav host currently shows, as its primary fragment. The !! makes the call throw
     * if there is none.
     */
    private fun shown(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The row of the list that shows the text. */
    private fun row(list: ViewGroup, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }

    /**
     * Collects the text of every TextView, depth first. Views that are neither TextViews nor
     * groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeShowsRecentAndFavouriteGamesAndARowTapLaunchesTheGame() {
        val activity = mainScreen(game("Emerald", favorite = true), game("Tetris", playedAt = 5L))
        val list = activity.findViewById<ViewGroup>(R.id.rvHome)!!
        waitUntil("the home sections") { row(list, "Emerald") != null && row(list, "Tetris") != null }
        assertTrue(texts(list).contains(activity.getString(R.string.home_section_recent)))
        assertTrue(texts(list).contains(activity.getString(R.string.home_section_favorites)))

        row(list, "Emerald")!!.performClick()

        // Only Emerald reached the gate, and the gate's start call led to the game screen being
        // started for result.
        assertEquals(listOf("Emerald"), gateCalls)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.game.boy.mobile.feature.game.GameActivity", started.intent.component?.className)
    }

    @Test
    fun aSystemTileOpensTheGamesOfThatSystem() {
        val activity = mainScreen(game("Emerald"), game("Tetris", system = "gb"))
        activity.binding.navView.selectedItemId = R.id.navigation_categories
        // A lambda, so each read finds the view on the page currently showing.
        val tiles = { activity.findViewById<ViewGroup>(R.id.recyclerView) }
        val gba = activity.getString(R.string.game_system_title_gba)
        waitUntil("the systems") { tiles()?.let { row(it, gba) } != null }

        row(tiles()!!, gba)!!.performClick()

        waitUntil("the games page") { shown(activity) is GamesFragment && tiles()?.let { row(it, "Emerald") } != null }
        // The gb game must not appear on the gba page.
        assertTrue(row(tiles()!!, "Tetris") == null)
    }

    @Test
    fun seeAllListsTheWholeSection() {
        // Twelve favourites, more than the section shows on home.
        val many = (1..12).map { game("Game $it", favorite = true) }.toTypedArray()
        val home = mainScreen(*many)
        val list = home.findViewById<ViewGroup>(R.id.rvHome)!!
        waitUntil("the favourites section") { row(list, home.getString(R.string.home_section_favorites)) != null }

        row(list, home.getString(R.string.home_section_favorites))!!.findViewById<View>(R.id.seeAll)!!.performClick()

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SeeAllActivity::class.java.name, intent.component?.className)
        val seeAll = Robolectric.buildActivity(SeeAllActivity::class.java, intent).setup().get()
        val rows = seeAll.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSeeAll)!!
        // Home shows ten of a section; see-all shows all twelve game rows.
        val gameRows = { rows.adapter!!.let { a -> (0 until a.itemCount).count { a.getItemViewType(it) == R.layout.layout_game_recent } } }
        waitUntil("the full list") { gameRows() == 12 }
    }

    @Test
    fun theDailyMessageShowsTheNewGamesCount() {
        // No visit stored yet: this is the first visit of the day.
        val activity = mainScreen(game("Emerald"), game("Tetris"))

        // Waits for the dialog's view, not just its tag, so the text is already bound.
        waitUntil("the new-games dialog") { activity.supportFragmentManager.findFragmentByTag("NewsGameDialog")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("NewsGameDialog") as NewsGameDialog
        // Both inserted games count as new.
        assertEquals("2 new games found", dialog.requireView().findViewById<TextView>(R.id.tvGames)!!.text.toString())
    }

    @Test
    fun theRemoveAdsOfferShowsItsPriceAndBuysThroughBilling() {
        val removeAds = "gba.game.emulator.metaverse.lifetime4"
        // One in-app product in one direct store, so billing is started expecting exactly one
        // product.
        RemoteConfigDefaults.itemStoreConfig.second = """[{"item":"$removeAds","title":"Remove ads","format":"%@","type":"inapp","isPromoted":false}]"""
        RemoteConfigDefaults.storeConfig.second = """[{"name":"RemoveAds","trackingName":"RemoveAds","items":["$removeAds"],"type":"direct","enabled":true}]"""
        startBilling(1)
        val activity = mainScreen()

        activity.binding.viewRemoveAds.performClick()
        val dialog = { activity.supportFragmentManager.findFragmentByTag("RemoveAdsDialog") as? RemoveAdsDialog }
        waitUntil("the offer's price") { dialog()?.view?.findViewById<TextView>(R.id.tvPrice)?.text?.isNotBlank() == true }
        // OK starts the purchase flow through the billing manager.
        dialog()!!.requireView().findViewById<View>(R.id.btnOk)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The stand-in ends the flow cancelled: nothing bought, the offer stays, billing is free again.
        assertTrue(app.billingManager.inAppPurchasesLiveData.value.isNullOrEmpty())
        assertTrue(dialog()!!.isAdded)
        // A second launch of the same product returns true, so nothing is left blocking a new
        // flow.
        assertEquals(true, app.billingManager.launchPurchase(activity, app.billingManager.skuDetailsLiveData.value!!.single(), null))
    }

    @Test
    fun theAdViewsHideForAPaidUser() {
        // Four products come from the default catalogue.
        startBilling(4)
        val activity = mainScreen(game("Emerald"))
        waitUntil("the premium entry") { activity.binding.viewPremium.visibility == View.VISIBLE }

        BillingClient.addTestPurchase(TestPlayKey.purchase(
            """{"orderId":"GPA.3301-2047-1936-21552","packageName":"${app.packageName}","productId":"gba.game.emulator.metaverse.lifetime1",""" +
                """"purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"token-life","acknowledged":true}"""
        ))
        // refresh makes the manager query purchases again. The screen must then hide its premium
        // entry, its remove-ads entry and its banner, and the ad manager's adsFlag must be false.
        app.billingManager.refresh()

        waitUntil("the paid state") { activity.binding.viewPremium.visibility == View.GONE }
        assertEquals(View.GONE, activity.binding.viewRemoveAds.visibility)
        assertEquals(View.GONE, activity.binding.layoutBanner.root.visibility)
        assertFalse(activity.adManager.adsFlag)
    }
}
