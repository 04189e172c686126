/*
 * Launches the onboarding, no-network, error, paywall, store and crash screens, and inflates the
 * dialogs and row layouts alone. Every LayoutCheck fault goes into one list, which must be empty.
 * A second test checks the main screen's own views, its bottom tabs and the add-games menu that
 * the floating button opens. Before each test, setUp starts the process and launches the app's
 * launcher intent; tearDown stops the app. Each launched screen is printed under a number, so
 * images can be matched to the screens reporting faults.
 */
package com.game.boy.layout

import android.content.Intent
import android.view.View
import app.config2.DsCondition
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.fenrelia.gopro.base_lib.network.NoNetworkActivity
import com.game.boy.App
import com.game.boy.Screens
import com.game.boy.mobile.ds.DsAtLaunchRemoveAdsActivity
import com.game.boy.mobile.ds.DsAtLaunchV3Activity
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.ds.ds_at_launch_v5.DsAtLaunchV5Activity
import com.game.boy.mobile.feature.ExceptionActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.no_network.NoNetworkActivity2
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.mobile.feature.ob.ob1.ds.ZennoToObActivity
import com.game.boy.mobile.feature.ob.ob2.ds.ZennoToOb2Activity
import com.game.boy.mobile.feature.ob.ob3.OnBoardingV3Activity
import com.game.boy.mobile.feature.ob.ob3.ds.DsObV3Activity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import com.game.boy.mobile.store.StoreActivity
import com.game.boy.shared.gamecrash.GameCrashActivity
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start, main, onboarding, paywall and store screens and their dialogs, at a phone size: each can be read and used. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = LayoutCheck.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAndStoreLayoutTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Screens.startProcess(app)
        // getLaunchIntentForPackage returns null when the app declares no launcher activity, and
        // !! turns that into a failure.
        Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        Screens.startedScreens(app)
    }

    @After
    fun tearDown() = Screens.stopApp()

    /**
     * Wraps a paywall screen in the shared intent with the at-launch condition in lower case,
     * passing true and false, whereas the store below passes true and true.
     */
    private fun paywall(screen: Class<*>) = CommonZennoToActivity.createIntent(app, screen, true, false, DsCondition.AT_LAUNCH.name.lowercase())

    @Test
    fun eachScreenAndDialogCanBeReadAndUsed() {
        // Six plain screens, nine paywalls, the store and the crash screen make 17 intents,
        // printed as 100 to 116 in this order.
        val screens = listOf(OnBoardActivity::class.java, OnBoardingV3Activity::class.java, OnBoardingV4Activity::class.java,
            NoNetworkActivity2::class.java, NoNetworkActivity::class.java, ExceptionActivity::class.java).map { Intent(app, it) } +
            listOf(ZennoToActivity::class.java, ZennoToObActivity::class.java, ZennoToOb2Activity::class.java, DsAtLaunchRemoveAdsActivity::class.java,
                DsAtLaunchV3Activity::class.java, DsAtLaunchV4Activity::class.java, DsAtLaunchV5Activity::class.java, DsObV3Activity::class.java,
                DsObV4Activity::class.java).map { paywall(it) } +
            CommonZennoToActivity.createIntent(app, StoreActivity::class.java, true, true, DsCondition.SETTING.name.lowercase()) +
            Intent(app, GameCrashActivity::class.java).putExtra("EXTRA_MESSAGE", "The game stopped").putExtra("EXTRA_TYPE", 3)
        val faults = screens.mapIndexed { n, intent ->
            val screen = Screens.launch(intent)
            // Idles before printing so that content shown after a short delay is on screen.
            Screens.idleFor(1)
            Screens.print(screen, 100 + n)
            // Each fault is named by the simple class name of the launched activity.
            screen.layoutFaults().map { "${screen.javaClass.simpleName}: $it" }
        }.flatten() + listOf(R.layout.dialog_new_games, R.layout.dialog_remove_ads, R.layout.dialog_scan, R.layout.dialog_warning_change_folder,
            R.layout.dialog_rating, R.layout.dialog_loading, R.layout.loading_view, R.layout.loading_view_ds, R.layout.activity_splash,
            R.layout.store_fragment, R.layout.item_direct_store_ob, R.layout.item_direct_store_ob2, R.layout.item_ds_ob_v3, R.layout.item_ds_ob_v4,
            R.layout.item_ds_ob_v5, R.layout.item_ob_v3, R.layout.item_ob_v4, R.layout.item_onboard, R.layout.item_onboard2,
            R.layout.item_purchase_store, R.layout.item_store, R.layout.layout_item_ds_at_launch_v3, R.layout.subcription_terms_view,
            R.layout.layout_sub_scription).flatMap { layout ->
            LayoutCheck.faults(LayoutCheck.inflate(layout)).map { "${app.resources.getResourceEntryName(layout)}: $it" }
        }
        assertEquals(faults.joinToString("\n"), 0, faults.size)
    }

    @Test
    fun theMainScreenKeepsItsAddGamesMenuHiddenUntilTheFabShowsIt() {
        val main = Screens.launch(Intent(app, MainActivity::class.java)) as MainActivity
        Screens.print(main, 99)
        // The library page in the nav host is checked with the library layouts; here, the main screen's own views.
        val page = LayoutCheck.faults(main.binding.navHostFragment).toSet()
        assertEquals(emptyList<String>(), main.layoutFaults() - page)
        // The add-games submenu must stay hidden until the button is tapped.
        assertFalse(main.binding.llSubMenu.isShown)
        // Each bottom tab shows its word, selected or not.
        val nav = main.binding.navView
        (0 until nav.menu.size()).map { nav.menu.getItem(it) }.forEach { tab ->
            val words = ArrayList<View>().also { nav.findViewById<View>(tab.itemId)!!.findViewsWithText(it, tab.title, View.FIND_VIEWS_WITH_TEXT) }
            assertTrue("${tab.title}", words.any { it.isShown })
        }

        // The tap opens the submenu; after idling, both of its entries must be shown with a height
        // above zero.
        main.binding.fabMain.performClick()
        Screens.idleFor(1)
        Screens.print(main, 98)
        assertTrue(listOf(main.binding.vAddGames, main.binding.vScan).all { it.isShown && it.height > 0 })
        // The submenu's id is now passed as an overlay because it opens over the screen, and the
        // nav host's faults are removed again.
        assertEquals(emptyList<String>(), main.layoutFaults(setOf(R.id.llSubMenu)) - page)
    }
}
