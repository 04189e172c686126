/*
 * Drives the library, game, cheat and lock screens under Robolectric at a phone size and gathers
 * every layout fault into one list. Each test asserts that the list is empty only at its end, so
 * every fault across all screens is reported together. Each test builds real activities and
 * fragments and waits for asynchronous loading through waitUntil. It then hands root views or
 * dialogs to the check overloads, which idle the main looper, print the activity under a number
 * and append LayoutCheck findings prefixed by a screen name. The fixture supplies the app,
 * database, Koin container and game interactor.
 */
package com.game.boy.layout

import com.game.boy.mobile.feature.game.gameScreenModule
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.config.AdManager
import app.config.BillingClientManager
import app.connect.getPreferences
import app.di.BiosManagerFactory
import app.di.CheatManagerFactory
import app.di.ConfigFactory
import app.di.CoreVariablesManagerFactory
import app.di.GameLoaderFactory
import app.di.PreferencesStoreFactory2
import app.di.SavesCoherencyEngineFactory
import app.launch.GameLauncher
import com.game.boy.Screens
import com.game.boy.library.HostActivity
import com.game.boy.library.LibraryFixture
import com.game.boy.mobile.ds.PaywallTestApp
import com.game.boy.mobile.feature.dialog.TwoButtonDialog
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.game.showLock
import com.game.boy.mobile.feature.gamemenu.GameMenuActivity
import com.game.boy.mobile.feature.gamemenu.cheat.DialogAddCheat
import com.game.boy.mobile.feature.gamemenu.cheat.DialogGuidelineCheat
import com.game.boy.mobile.feature.gamemenu.cheat.GameMenuCheatsFragment
import com.game.boy.mobile.feature.lock_premium_case_1.LockFreeToPlayActivity
import com.game.boy.mobile.feature.lock_premium_case_2.LockBannerActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.see_all.SeeAllActivity
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.lib.saves.SavesManager
import com.pelreno.lemuroid.lib.saves.StatesManager
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import preferences.PreferenceStore
import vc.MainViewModel
import java.io.File
import java.time.Duration

/** The library and game screens, their dialogs and rows, at a phone size: each can be read and used. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = LayoutCheck.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryAndGameLayoutTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own fixture; app reads from
     * it, so this field must stay declared first.
     */
    private val fixture = LibraryFixture()
    private val app = fixture.app
    /**
     * Filled by every check overload with entries of the form "screen: fault" and asserted empty
     * once, at the end of each test.
     */
    private val faults = mutableListOf<String>()

    @After
    fun tearDown() {
        // Clears the WorkManager that each test sets through WorkManager.initialize, so the next
        // test's initialize does not find one already set and throw.
        WorkManagerImpl.setDelegate(null)
        fixture.close()
    }

    /**
     * Polls up to 250 times. Each round advances the main looper's clock by 50 ms, running tasks
     * that become due, then sleeps 20 ms so background threads such as database queries can post
     * their results. That gives 12.5 s of looper time and at least 5 s of wall time before the
     * error.
     */
    private fun waitUntil(what: String, check: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    /** The faults of a laid-out view, named for the screen; its activity's PNG is written as n. */
    private fun check(screen: String, view: View, n: Int, overlays: Set<Int> = emptySet(), activity: Activity? = view.context as? Activity) {
        // Pending main-thread work runs first, so the view is measured and drawn with its latest
        // data before it is printed and inspected.
        shadowOf(Looper.getMainLooper()).idle()
        // When the view's context is not an Activity and none is passed, nothing is printed and
        // only the faults are collected.
        activity?.let { Screens.print(it, n) }
        // overlays carries the ids of views meant to sit on top of others, such as the lock
        // countdown further down.
        faults += LayoutCheck.faults(view, overlays).map { "$screen: $it" }
    }

    /**
     * Starts from the window's decor view, so everything in the activity's window is inspected,
     * not only its content view.
     */
    private fun check(screen: String, activity: Activity, n: Int, overlays: Set<Int> = emptySet()) =
        check(screen, activity.window.decorView, n, overlays, activity)

    /**
     * No activity or number is given, so nothing is printed. requireView throws if the dialog's
     * view was never created, so the dialog must already be shown.
     */
    private fun check(screen: String, dialog: DialogFragment) {
        faults += LayoutCheck.faults(dialog.requireView()).map { "$screen: $it" }
    }

    /**
     * Collects the text of every TextView below view, depth first in child order, hidden ones
     * included; the waits use it to tell when a list has bound its rows.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A favourite gets a null lastPlayedAt and every other game gets 5. With titles Game 1 to Game
     * 4 and even numbers as favourites, Games 2 and 4 are favourites and Games 1 and 3 carry a
     * play time.
     */
    private fun game(title: String, favorite: Boolean = false) = Game(fileName = "$title.gba", fileUri = "file:///roms/$title.gba",
        title = title, systemId = "gba", lastIndexedAt = 1L, isFavorite = favorite, lastPlayedAt = if (favorite) null else 5L)

    @Test
    @Config(application = PaywallTestApp::class)
    fun theLibraryScreensCanBeReadAndUsed() {
        // Adds the bindings the main screen's view model needs. Ads are off, with an empty
        // interstitial id, and the billing manager is taken from PaywallTestApp, so the cast needs
        // that application class named in @Config.
        loadKoinModules(module {
            single { PreferenceStore(app.getPreferences()) }
            single { AdManager(androidContext(), adsFlag = false, testMode = true, interstitialUnitId = "", defaultBannerId = null) }
            single<BillingClientManager> { (app as PaywallTestApp).billingManager }
            single { MainViewModel(androidContext(), get(), get()) }
        })
        // Initialised before any activity is built; tearDown resets it.
        WorkManager.initialize(app, Configuration.Builder().build())
        // Read only for its side effect: the interactor is created before MainActivity is built,
        // for the same reason that host() in GameActionsTest does this.
        fixture.gameInteractor
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Pages of the navigation graph live in the nav host's child fragment manager; page()
        // returns its primary navigation fragment, the page currently shown.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        // The main screen's own views are checked in StartAndStoreLayoutTest: its nav host takes the window, and its pages are checked on their own.
        main.findViewById<View>(R.id.nav_host_fragment)!!.apply { layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT; requestLayout() }
        fun page(): Fragment = host.primaryNavigationFragment!!
        // Looked up again on every call rather than held, so each read sees the current list.
        fun home() = main.findViewById<ViewGroup>(R.id.rvHome)!!
        // Waits until the empty-state action text is among home's texts, meaning the list has
        // bound for an empty library.
        waitUntil("the empty home") { texts(home()).contains(main.getString(R.string.home_empty_action)) }
        check("Home, no games", page().requireView(), 300)

        // Inserts Games 1 to 4. The even numbers are favourites, so the favourites section, and
        // later the favourites tab, hold Game 2 and Game 4.
        runBlocking { fixture.database.gameDao().insert((1..4).map { game("Game $it", favorite = it % 2 == 0) }) }
        waitUntil("the home sections") { texts(home()).contains(main.getString(R.string.home_section_favorites)) }
        check("Home", page().requireView(), 301)
        // Picks the home row whose texts include the favourites title; first throws if no section
        // matches.
        val section = (0 until home().childCount).map { home().getChildAt(it) }.first { texts(it).contains(main.getString(R.string.home_section_favorites)) }
        section.findViewById<View>(R.id.seeAll)!!.performClick()
        // The click only records the SeeAllActivity intent and Robolectric does not launch it, so
        // the test builds the activity from nextStartedActivity itself.
        val seeAll = Robolectric.buildActivity(SeeAllActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Game 4 is a favourite, so its title appearing means the whole favourites section has
        // loaded.
        waitUntil("the whole section") { texts(seeAll.window.decorView).contains("Game 4") }
        check("See all", seeAll, 306)
        // The action bar shows the section's title.
        assertEquals(main.getString(R.string.home_section_favorites), seeAll.supportActionBar!!.title)

        // The menu button turns home from a grid into a list; the wait takes the first btnFavorite
        // it finds as the sign that list rows are bound.
        home().findViewById<View>(R.id.menu)!!.performClick()
        waitUntil("the home list") { home().findViewById<View>(R.id.btnFavorite) != null }
        check("Home as a list", page().requireView(), 302)
        // See all as a list: one game a line, its title whole.
        (0 until home().childCount).map { home().getChildAt(it) }.first { texts(it).contains(main.getString(R.string.home_section_favorites)) }
            .findViewById<View>(R.id.seeAll)!!.performClick()
        val seeAllList = Robolectric.buildActivity(SeeAllActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitUntil("the whole section as a list") { texts(seeAllList.window.decorView).contains("Game 4") }
        check("See all as a list", seeAllList, 307)
        val list = seeAllList.binding.rvSeeAll
        // Only rows holding a text view are counted, which leaves out headers and ads. The
        // favourites are Game 2 and Game 4, hence exactly 2.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.text) != null }
        assertEquals(2, rows.size)
        // Each row must span the full width of the list, and the first line of its title must have
        // no ellipsised characters.
        assertTrue(rows.all { it.width == list.width && it.findViewById<TextView>(R.id.text)!!.layout.getEllipsisCount(0) == 0 })

        // Selecting a bottom tab navigates the nav host; the favourites page must show exactly the
        // two favourite rows.
        main.binding.navView.selectedItemId = R.id.navigation_favorites
        waitUntil("the favourites") { page().view?.findViewById<ViewGroup>(R.id.recyclerView)?.childCount == 2 }
        check("Favourites", page().requireView(), 303)
        main.binding.navView.selectedItemId = R.id.navigation_categories
        waitUntil("the systems") { page().view?.findViewById<ViewGroup>(R.id.recyclerView)?.childCount ?: 0 > 0 }
        check("Systems", page().requireView(), 304)
        // The first system row is clicked to open the games of that system.
        page().requireView().findViewById<ViewGroup>(R.id.recyclerView)!!.getChildAt(0).performClick()
        // Game 3 is not a favourite, so seeing it under the shown header means the page lists
        // every game of the system.
        waitUntil("the games of a system") { page().view?.findViewById<View>(R.id.header)?.isShown == true && texts(page().requireView()).contains("Game 3") }
        check("Games of a system", page().requireView(), 305)

        // Row and ad layouts are inflated alone, so they are checked even when no data shows them.
        // Each is named by its resource entry name and numbered from 310 in list order.
        listOf(R.layout.layout_game_grid, R.layout.layout_categories, R.layout.layout_see_all_header, R.layout.layout_native_ad_grid_view,
            R.layout.layout_native_add_grid_not_center, R.layout.layout_native_ad_view, R.layout.layout_item_save_state, R.layout.fragment_recyclerview)
            .forEachIndexed { n, layout -> check(app.resources.getResourceEntryName(layout), LayoutCheck.inflate(layout), 310 + n) }
        // The message puts every fault on its own line, so one failure lists them all.
        assertEquals(faults.joinToString("\n"), 0, faults.size)
    }

    @Test
    fun theGameScreensCanBeReadAndUsed() {
        // Loads the game screen's bindings into the fixture's own Koin, unlike the global
        // loadKoinModules call in the library test.
        fixture.koin.loadModules(listOf(gameScreenModule(app)))
        WorkManager.initialize(app, Configuration.Builder().build())
        // The roms folder is created first, because writeBytes does not create parent directories.
        val rom = File(app.filesDir, "roms/Emerald.gba").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { 7 }) }
        val emerald = Game(fileName = rom.name, fileUri = android.net.Uri.fromFile(rom).toString(), title = "Emerald", systemId = "gba", lastIndexedAt = 1L)
        val launcher = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // launchGame only records a start-for-result on the host. The intent it built is reused
        // for both game screens and for the menu.
        fixture.koin.get<GameLauncher>().launchGame(launcher, emerald, false, false)
        val intent = shadowOf(launcher).nextStartedActivityForResult.intent
        // Each call builds a fresh GameActivity from the same intent and waits until the emulator
        // view exists and the left pad has children.
        fun startGame() = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get().also { game ->
            waitUntil("the game and its pads") { game.retroView != null && game.binding.leftgamepad.childCount > 0 }
        }

        val game = startGame()
        check("Game", game, 320)
        // Landscape applies only to the second game screen. Portrait is restored before the menu
        // is built, and game, built in portrait, is reused later for the lock.
        RuntimeEnvironment.setQualifiers("+land")
        check("Game, landscape", startGame(), 321)
        RuntimeEnvironment.setQualifiers("+port")

        val menu = Robolectric.buildActivity(GameMenuActivity::class.java, intent).setup().get()
        val cheats = (menu.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as GameMenuCheatsFragment
        val guideTag = DialogGuidelineCheat::class.java.simpleName
        // The guide may already be showing when the menu opens, so its button is clicked only when
        // no fragment with its tag exists; the cast throws if it is still missing.
        if (menu.supportFragmentManager.findFragmentByTag(guideTag) == null) menu.findViewById<View>(R.id.ivCheatGuide)!!.performClick()
        val guide = menu.supportFragmentManager.findFragmentByTag(guideTag) as DialogGuidelineCheat
        check("Cheats guide", guide)
        // dismissNow removes the guide synchronously, so it no longer covers the menu when the
        // menu is checked.
        guide.dismissNow()
        // The empty state turning visible marks that the cheat list has loaded with no cheats.
        waitUntil("the cheats") { cheats.binding.clEmpty.visibility == View.VISIBLE }
        check("Cheats, none yet", menu, 322)
        cheats.binding.btnAdd.performClick()
        // The add dialog is a child of the cheats fragment, tagged with its class's simple name.
        val add = cheats.childFragmentManager.findFragmentByTag(DialogAddCheat::class.java.simpleName) as DialogAddCheat
        check("Add a cheat", add)
        add.binding!!.etCheatName.setText("Infinite HP")
        add.binding!!.etCheatCode.setText("02000000 0063")
        add.binding!!.btnSave.performClick()
        // Edit mode is turned on after saving; the wait then needs exactly the one saved cheat as
        // a row.
        cheats.binding.tvEdit.performClick()
        waitUntil("the cheat row") { cheats.binding.rvCheat.childCount == 1 }
        check("Cheats, editing", menu, 323)
        // In edit mode, the row's icon opens the delete confirmation, which is checked as a
        // dialog.
        cheats.binding.rvCheat.getChildAt(0).findViewById<View>(R.id.ivIcon)!!.performClick()
        check("Delete a cheat", cheats.childFragmentManager.findFragmentByTag(TwoButtonDialog::class.simpleName) as TwoButtonDialog)

        // Both lock screens are built directly, with no intent extras.
        check("Lock, free play over", Robolectric.buildActivity(LockFreeToPlayActivity::class.java).setup().get(), 324)
        check("Lock, banner", Robolectric.buildActivity(LockBannerActivity::class.java).setup().get(), 325)

        // The countdown before the lock, over the game on purpose.
        game.showLock()
        // The lock is flagged as shown and its text is filled in directly, without running the
        // timer.
        game.setLockShown(true)
        game.lockTimerText().text = "10" // as the countdown's tick writes it
        // The countdown's id is passed as an overlay because it lies over the game's views.
        check("Game, lock countdown", game, 326, setOf(R.id.lock_count_down))
        // These layouts are numbered from 330, just as the library layouts start at 310.
        listOf(R.layout.dialog_add_cheat, R.layout.dialog_no_found, R.layout.dialog_bottom_sheet_guideline_cheat, R.layout.layout_free_time_to_play_land)
            .forEachIndexed { n, layout -> check(app.resources.getResourceEntryName(layout), LayoutCheck.inflate(layout), 330 + n) }
        assertEquals(faults.joinToString("\n"), 0, faults.size)
    }
}
