/*
 * Drives the game screen end to end under Robolectric. A library fixture supplies Koin and a
 * database, and the module below adds the app's factories. Each test writes a small ROM, lets the
 * library's launcher build the start intent, and builds GameActivity from that intent. Tests then
 * feed in keys, pad motions, touches and sensor events, and run the menu and lock screens as
 * separate activities whose results are handed back with receiveResult. Finally they read what
 * reached the emulator view. Teardown resets the WorkManager delegate, the lock style and the
 * billing test state that tests share.
 */
package com.game.boy.mobile.feature.game

import com.game.boy.mobile.ds.TestPlayKey
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.KeyEvent
import app.billing2.hasPurchased
import app.config.AdManager
import app.config.BillingClientManager
import app.config2.RemoteConfigDefaults
import co.solvaza.library.objects.IAPItem
import com.android.billingclient.api.BillingClient
import com.game.boy.mobile.feature.lock_premium_case_1.LockFreeToPlayActivity
import com.game.boy.mobile.feature.lock_premium_case_2.LockBannerActivity
import app.di.BiosManagerFactory
import app.di.CheatManagerFactory
import app.di.PreferencesStoreFactory2
import app.di.ConfigFactory
import app.di.CoreVariablesManagerFactory
import app.di.GameLoaderFactory
import app.di.SavesCoherencyEngineFactory
import app.launch.GameLauncher
import com.game.boy.library.HostActivity
import com.game.boy.library.LibraryFixture
import com.game.boy.mobile.feature.gamemenu.GameMenuActivity
import com.game.boy.mobile.feature.gamemenu.cheat.DialogAddCheat
import com.game.boy.mobile.feature.gamemenu.cheat.GameMenuCheatsFragment
import androidx.navigation.fragment.NavHostFragment
import android.app.Activity
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.lib.saves.SavesManager
import com.pelreno.lemuroid.lib.saves.StatesManager
import com.retro.emulator.RetroView
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.InputDevice
import android.view.MotionEvent
import app.theme.AppTheme
import cheatlist.CheatAdapter
import com.game.boy.mobile.feature.dialog.TwoButtonDialog
import com.pelreno.lemuroid.lib.cheat.CheatCode
import com.pelreno.lemuroid.lib.cheat.CheatManager
import gamepad.ThemeBundleFactory
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import preferences.PreferenceStore
import widget.GamePadView
import android.view.View
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.shared.gamecrash.GameCrashActivity
import vc.MainViewModel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.game.boy.layout.LayoutCheck
import java.io.File
import com.google.android.gms.ads.AdView

/** What the game screen takes from Koin, as the app's factories build it (its ads off, its banner on). */
fun gameScreenModule(app: android.app.Application) = module {
    // One named preferences file, returned to every component that asks Koin for
    // SharedPreferences.
    single<SharedPreferences> { app.getSharedPreferences("app", Context.MODE_PRIVATE) }
    // Declared with the BillingClientManager type, so lookups by that type resolve here. The
    // factory receives the Koin scope and the parameters of the request.
    single<BillingClientManager> { ConfigFactory(this, it) }
    single { StatesManager(get()) }
    single { SavesManager(get()) }
    single { BiosManagerFactory(this, it) }
    single { CoreVariablesManagerFactory(this, it) }
    single { SavesCoherencyEngineFactory(this, it) }
    single { GameLoaderFactory(this, it) }
    single { PreferencesStoreFactory2(this, it) }
    single { CheatManagerFactory(this, it) }
    single { AdManager(app, adsFlag = false, testMode = true, interstitialUnitId = "", defaultBannerId = null) }
    // A qualifier lets this instance sit beside the unnamed manager above. Only this one has
    // adsFlag true and a banner id.
    single(named("BANNER_PLAY_GAME")) { AdManager(app, adsFlag = true, testMode = false, interstitialUnitId = "", defaultBannerId = "ca-app-pub-1/3") }
}

/** The game screen as the library's launcher starts it, over the app's own factories. */
@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh fixture with this
     * file's module loaded on top.
     */
    private val fixture = LibraryFixture().apply {
        koin.loadModules(listOf(gameScreenModule(app)))
    }

    /**
     * Read before any test changes the lock style, so tearDown can put it back.
     */
    private val lockStyle = RemoteConfigDefaults.lockPremiumStyle.second

    @After fun tearDown() {
        // Clears the WorkManager that some tests initialize, so the next test's initialize call
        // does not find one already set.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        fixture.close()
        RemoteConfigDefaults.lockPremiumStyle.second = lockStyle
        BillingClient.clearTestPurchases()
        BillingClient.products.clear()
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about 4 seconds of real time. It drains the main
     * looper each round so callbacks posted by background work can run, and returns as soon as
     * check holds. If the check never holds, the test fails with a message naming what it waited
     * for.
     */
    private fun waitUntil(what: String, check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    /** The intent the launcher gives a game row of a ROM the test writes. */
    private fun launchIntent(): Pair<Game, Intent> {
        // Writes 64 bytes, all set to 7, so tests can check that the loaded ROM has 64 bytes.
        val rom = File(fixture.app.filesDir, "roms/Emerald.gba").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { 7 }) }
        val game = Game(fileName = rom.name, fileUri = android.net.Uri.fromFile(rom).toString(), title = "Emerald", systemId = "gba", lastIndexedAt = 1L)
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The launcher only records the start on the host under Robolectric. The recorded intent
        // is taken back so the test can build the game screen itself.
        fixture.koin.get<GameLauncher>().launchGame(host, game, false, false)
        return game to shadowOf(host).nextStartedActivityForResult.intent
    }

    private fun startGame(lockMode: Int = 0, timePlayed: Long = 0L): Pair<Game, GameActivity> {
        val (game, intent) = launchIntent()
        // Extras are added after the launcher builds the intent, so each test can choose the lock
        // mode and the play time the screen starts with.
        intent.putExtra(GameActivity.EXTRA_LOCK_MODE, lockMode).putExtra(GameActivity.EXTRA_TIME_PLAYED, timePlayed)
        val activity = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        // The emulator view appears only after the asynchronous load, so setup alone is not
        // enough.
        waitUntil("the game to load") { activity.retroView != null }
        return game to activity
    }

    @Test
    fun aGameRowOpensTheGameScreenWithTheRomLoaded() {
        val (_, activity) = startGame()
        // The loaded view must be the game container's first child.
        assertSame(activity.retroView, activity.binding.gamecontainer.getChildAt(0))
        assertEquals(64, activity.retroView!!.rom.size)
    }

    @Test
    fun theGameScreenLoadsItsBannerAndHidesItsLoadingView() {
        val (_, activity) = startGame()
        // The AdView is added after the named ad manager loads it, so the test polls for it.
        waitUntil("the banner") { activity.binding.layoutBanner.adView.getChildAt(0) is AdView }
        assertEquals(View.GONE, activity.adLoadingView!!.visibility)
    }

    @Test
    fun aKeyPressReachesTheRunningGame() {
        val (_, activity) = startGame()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A))
        shadowOf(Looper.getMainLooper()).idle()
        // pressedKeys is keyed by port, and port 0 must now hold the A button.
        assertTrue(KeyEvent.KEYCODE_BUTTON_A in activity.retroView!!.pressedKeys.getValue(0))
    }

    @Test
    fun aPadMotionReachesTheRunningGame() {
        val (_, activity) = startGame()
        // X is half right and Y fully up, on one pointer from a joystick source, so the event
        // counts as stick input rather than a touch.
        val coords = MotionEvent.PointerCoords().apply { setAxisValue(MotionEvent.AXIS_X, 0.5f); setAxisValue(MotionEvent.AXIS_Y, -1f) }
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_UNKNOWN }
        val stick = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_MOVE, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0)
        activity.dispatchGenericMotionEvent(stick)
        shadowOf(Looper.getMainLooper()).idle()
        // Motions are keyed by port and source. The left analog stick of port 0 must carry the
        // axis values unchanged.
        assertEquals(0.5f to -1f, activity.retroView!!.motions[0 to RetroView.MOTION_SOURCE_ANALOG_LEFT])
    }

    @Test
    fun aTripleTapOnATouchPadTurnsTiltOnAndTheTiltSteersTheGame() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        // The accelerometer is registered before the game starts, so it is there when tilt is
        // switched on.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val (_, activity) = startGame()
        val pad = activity.binding.leftgamepad.getChildAt(0)
        // Three downs on the same point of the left pad, 100 ms apart. Advancing the clock a
        // second then lets any tap timers fire.
        repeat(3) { pad.dispatchTouchEvent(MotionEvent.obtain(it * 100L, it * 100L, MotionEvent.ACTION_DOWN, 10f, 10f, 0)) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(activity.tiltEnabled)

        // A full-gravity reading along negative X. The assertion expects it as a D-pad motion of 1
        // on X and 0 on Y for port 0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(-SensorManager.GRAVITY_EARTH, 0f, 0f)).build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1f to 0f, activity.retroView!!.motions[0 to RetroView.MOTION_SOURCE_DPAD])
    }

    @Test
    fun theStoredThemeColoursTheGameScreensPadsAndBackground() {
        // Stored before the game starts, because the screen reads the theme while it builds its
        // pads.
        fixture.koin.get<PreferenceStore>().put("PREF_CURRENT_THEME", AppTheme.MIGHTY_RED.name)
        val (_, activity) = startGame()
        // The expected colours come from the theme factory for the same theme and view.
        val theme = ThemeBundleFactory.create(activity.binding.leftgamepad, AppTheme.MIGHTY_RED)
        val left = activity.binding.leftgamepad.getChildAt(0) as GamePadView
        val right = activity.binding.rightgamepad.getChildAt(0) as GamePadView
        // The left pad gets the primary colours, the right pad the secondary ones, and the divider
        // the primary divider colour.
        assertEquals(theme.getPrimaryTheme().normalColor, left.layout.colors.normalColor)
        assertEquals(theme.getSecondTheme().normalColor, right.layout.colors.normalColor)
        assertEquals(android.view.View.VISIBLE, activity.binding.leftgamepad.visibility)
        assertEquals(theme.getPrimaryTheme().divider, (activity.binding.horizontaldividier.background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun saveRamIsWrittenBackWhenTheGameCloses() {
        val (game, activity) = startGame()
        // Puts known save RAM into the running core, so closing has something to write.
        activity.retroView!!.unserializeSRAM(byteArrayOf(4, 5, 6))
        // Back starts the closing path. After the activity is finishing, the saves manager must
        // hold the same three bytes for this game.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("the game to close") { activity.isFinishing }
        assertArrayEquals(byteArrayOf(4, 5, 6), fixture.koin.get<SavesManager>().getSaveRAM(game))
    }

    @Test
    fun aMissingRomEndsWithTheLoadError() {
        val (_, intent) = launchIntent()
        // The intent was built while the ROM existed. Deleting the file before the activity starts
        // makes the load fail.
        File(fixture.app.filesDir, "roms/Emerald.gba").delete()
        val activity = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        waitUntil("the error") { activity.isFinishing }
        // The screen must finish with error type 3 in its result intent. The default of -1 means
        // the extra is missing.
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra(GameActivity.PLAY_GAME_RESULT_ERROR_TYPE, -1))
    }

    @Test
    fun aGameThatFailsToLoadShowsTheCrashScreenOverTheMainScreen() {
        // MainActivity needs WorkManager and a MainViewModel, and the fixture provides neither.
        androidx.work.WorkManager.initialize(fixture.app, androidx.work.Configuration.Builder().build())
        fixture.koin.loadModules(listOf(module { single { MainViewModel(fixture.app, get(), get()) } }))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (game, _) = launchIntent()
        File(fixture.app.filesDir, "roms/Emerald.gba").delete()
        // Launched from the main screen, so the game screen's result comes back to it.
        main.gameLauncher.launchGame(main, game, false, false)
        waitUntil("the game screen") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(GameActivity::class.java, started.intent).setup().get()
        waitUntil("the load error") { screen.isFinishing }

        // Hands the game screen's result back to the main screen, as the system would, and expects
        // the main screen to start the crash screen.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitUntil("the crash screen") { shadowOf(main).peekNextStartedActivity() != null }
        val crashIntent = shadowOf(main).nextStartedActivity
        assertEquals(GameCrashActivity::class.java.name, crashIntent.component?.className)
        val crash = Robolectric.buildActivity(GameCrashActivity::class.java, crashIntent).setup().get()
        assertEquals(View.VISIBLE, crash.text1View.visibility)
        assertTrue(crash.text1View.text.isNotEmpty())
    }

    @Test
    fun aCheatAddedInTheMenuIsAppliedToTheRunningGame() {
        val (_, game) = startGame()
        // The menu is started for result. The test builds the menu activity from the recorded
        // intent.
        game.showGameMenu()
        val menuIntent = shadowOf(game).nextStartedActivityForResult.intent
        val menu = Robolectric.buildActivity(GameMenuActivity::class.java, menuIntent).setup().get()
        val host = menu.supportFragmentManager.findFragmentById(gba.game.emulator.metaverse.R.id.nav_host_fragment) as NavHostFragment
        // The cheats page is the nav host's primary fragment, reached through its child fragment
        // manager.
        val cheats = host.childFragmentManager.primaryNavigationFragment as GameMenuCheatsFragment
        // Both parts show until the list is loaded: the list's part goes when none is stored.
        waitUntil("the cheats to load") { cheats.binding.clListCheat.visibility == android.view.View.GONE }

        cheats.binding.btnAdd.performClick()
        // The add dialog is shown on the cheats fragment's child manager, tagged with its class's
        // simple name.
        val dialog = cheats.childFragmentManager.findFragmentByTag(DialogAddCheat::class.java.simpleName) as DialogAddCheat
        dialog.binding!!.etCheatName.setText("Infinite HP")
        dialog.binding!!.etCheatCode.setText("02000000 0063")
        dialog.binding!!.btnSave.performClick()
        // The list's difference is worked out off the main thread.
        waitUntil("the cheat added") { (cheats.binding.rvCheat.adapter as CheatAdapter).currentList.isNotEmpty() }
        // Apply finishes the menu with RESULT_OK. Its result is then passed back to the game by
        // hand.
        cheats.binding.btnApply.performClick()

        val result = shadowOf(menu)
        assertTrue(menu.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(game).receiveResult(menuIntent, result.resultCode, result.resultIntent)
        // Slot 0 holds the new cheat as a pair of enabled flag and code.
        assertEquals(true to "02000000 0063", game.retroView!!.cheats[0])
    }

    @Test
    fun aCheatIsEditedToggledAndDeletedAfterConfirming() {
        androidx.work.WorkManager.initialize(fixture.app, androidx.work.Configuration.Builder().build())
        val (game, activity) = startGame()
        // Saves one enabled cheat directly before the menu opens, so the list loads with exactly
        // one row.
        runBlocking { fixture.koin.get<CheatManager>().saveCheats(game, activity.systemCoreConfig.coreID, arrayOf(CheatCode("0001", 0, "Old", true))) }
        // This menu is built from the game's own intent, not from an intent the game started.
        val menu = Robolectric.buildActivity(GameMenuActivity::class.java, activity.intent).setup().get()
        val host = menu.supportFragmentManager.findFragmentById(gba.game.emulator.metaverse.R.id.nav_host_fragment) as NavHostFragment
        val cheats = host.childFragmentManager.primaryNavigationFragment as GameMenuCheatsFragment
        val list = cheats.binding.rvCheat
        // Laying the list out inside the check gives it a size, so the adapter binds the row.
        waitUntil("the cheat row") { list.layout(0, 0, 480, 800); list.childCount == 1 }
        fun row() = list.getChildAt(0)
        fun shown() = (list.adapter as CheatAdapter).currentList

        // A plain tap on a row flips that cheat's enabled flag.
        row().performClick()
        waitUntil("the cheat turned off") { !shown()[0].enabled }

        // In edit mode a row tap opens the add dialog filled with that row. The list is laid out
        // again so the row is bound for the new mode.
        cheats.binding.tvEdit.performClick()
        list.layout(0, 0, 480, 800)
        row().performClick()
        val edit = cheats.childFragmentManager.findFragmentByTag(DialogAddCheat::class.java.simpleName) as DialogAddCheat
        assertEquals("Old", edit.binding!!.etCheatName.text.toString())
        edit.binding!!.etCheatName.setText("New")
        edit.binding!!.btnSave.performClick()
        waitUntil("the cheat renamed") { shown()[0].name == "New" }
        // Renaming keeps the code, the index and the earlier switch-off.
        assertEquals(CheatCode("0001", 0, "New", false), shown()[0])

        list.layout(0, 0, 480, 800)
        // In edit mode the row's icon asks before deleting. The row stays until the confirm
        // dialog's second button is pressed.
        row().findViewById<android.view.View>(gba.game.emulator.metaverse.R.id.ivIcon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shown().size)
        val confirm = cheats.childFragmentManager.findFragmentByTag(TwoButtonDialog::class.simpleName) as TwoButtonDialog
        confirm.binding.btnSecond.performClick()
        waitUntil("the cheat deleted") { shown().isEmpty() }
        // With no cheats left, the empty-state part shows.
        assertEquals(android.view.View.VISIBLE, cheats.binding.clEmpty.visibility)
    }

    /** The game menu the running game opens, on its cheats list loaded with [rows] cheats. */
    private fun openCheats(game: GameActivity, rows: Int): Pair<org.robolectric.android.controller.ActivityController<GameMenuActivity>, GameMenuCheatsFragment> {
        game.showGameMenu()
        val menu = Robolectric.buildActivity(GameMenuActivity::class.java, shadowOf(game).nextStartedActivityForResult.intent).setup()
        val host = menu.get().supportFragmentManager.findFragmentById(gba.game.emulator.metaverse.R.id.nav_host_fragment) as NavHostFragment
        val cheats = host.childFragmentManager.primaryNavigationFragment as GameMenuCheatsFragment
        // With rows at 0, loading is done when the list part is gone. Otherwise the adapter must
        // hold exactly rows items, and a layout must produce at least one row view.
        waitUntil("the cheats to load") {
            if (rows == 0) cheats.binding.clListCheat.visibility == View.GONE else (cheats.binding.rvCheat.adapter as CheatAdapter).currentList.size == rows && cheats.binding.rvCheat.let { layOut(it); it.childCount > 0 }
        }
        return menu to cheats
    }

    private fun layOut(list: android.view.View) {
        // Measuring before layout at a fixed 480 by 1600 lets the RecyclerView bind rows, and the
        // tall height leaves room for several.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
    }

    private fun applyCheats(game: GameActivity, menu: GameMenuActivity, cheats: GameMenuCheatsFragment) {
        cheats.binding.btnApply.performClick()
        // The menu's own intent is passed as the request, together with the result the Apply click
        // set.
        shadowOf(game).receiveResult(menu.intent, shadowOf(menu).resultCode, shadowOf(menu).resultIntent)
    }

    @Test
    fun aDeletedAppliedCheatIsSwitchedOffInTheRunningGame() {
        androidx.work.WorkManager.initialize(fixture.app, androidx.work.Configuration.Builder().build())
        val (_, game) = startGame()
        val (menu, cheats) = openCheats(game, 0)
        cheats.binding.btnAdd.performClick()
        val dialog = cheats.childFragmentManager.findFragmentByTag(DialogAddCheat::class.java.simpleName) as DialogAddCheat
        dialog.binding!!.etCheatName.setText("Infinite HP")
        dialog.binding!!.etCheatCode.setText("02000000 0063")
        dialog.binding!!.btnSave.performClick()
        // The list's difference is worked out off the main thread.
        waitUntil("the cheat added") { (cheats.binding.rvCheat.adapter as CheatAdapter).currentList.isNotEmpty() }
        applyCheats(game, menu.get(), cheats)
        assertEquals(true to "02000000 0063", game.retroView!!.cheats[0])
        // The menu keeps its list when it closes.
        menu.pause().stop().destroy()
        // The save finishes off the main thread, so storage is polled rather than read once.
        waitUntil("the cheat kept") { runBlocking { fixture.koin.get<CheatManager>().loadCheats(game.game, game.systemCoreConfig.coreID) }.isNotEmpty() }

        // A second menu for the same game must load the one kept cheat.
        val (again, list) = openCheats(game, 1)
        list.binding.tvEdit.performClick()
        layOut(list.binding.rvCheat)
        list.binding.rvCheat.getChildAt(0).findViewById<View>(gba.game.emulator.metaverse.R.id.ivIcon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (list.childFragmentManager.findFragmentByTag(TwoButtonDialog::class.simpleName) as TwoButtonDialog).binding.btnSecond.performClick()
        waitUntil("the cheat deleted") { (list.binding.rvCheat.adapter as CheatAdapter).currentList.isEmpty() }
        applyCheats(game, again.get(), list)

        // A deleted cheat that had been applied comes back disabled in the same slot, so the core
        // turns it off.
        assertEquals(false to "02000000 0063", game.retroView!!.cheats[0])
    }

    @Test
    fun aGameStartedAgainGetsTheCheatsKeptEnabledForIt() {
        val (game, first) = startGame()
        runBlocking {
            // Two enabled cheats in slots 0 and 1. The first row, switched off below, is the one
            // named Off.
            fixture.koin.get<CheatManager>().saveCheats(game, first.systemCoreConfig.coreID, arrayOf(CheatCode("0002", 0, "Off", true), CheatCode("0001", 1, "On", true)))
        }
        // In the menu the first is switched off; the menu keeps the list when it closes.
        val (menu, cheats) = openCheats(first, 2)
        cheats.binding.rvCheat.getChildAt(0).performClick()
        waitUntil("the cheat turned off") { !(cheats.binding.rvCheat.adapter as CheatAdapter).currentList[0].enabled }
        applyCheats(first, menu.get(), cheats)
        menu.pause().stop().destroy()
        waitUntil("the cheats kept") { runBlocking { fixture.koin.get<CheatManager>().loadCheats(game, first.systemCoreConfig.coreID) }.any { !it.enabled } }
        first.onBackPressedDispatcher.onBackPressed()
        waitUntil("the game to close") { first.isFinishing }

        val (_, again) = startGame()
        // Only the cheat that is still enabled reaches the new game, in its own slot 1.
        assertEquals(mapOf(1 to (true to "0001")), again.retroView!!.cheats.toMap())
    }

    @Test
    fun holdingTheGameOpensTheGameMenu() {
        val (_, game) = startGame()
        val container = game.binding.gamecontainer
        // A down with no up. A second of looper time then counts as a hold, which pauses the game
        // and opens the menu.
        container.dispatchTouchEvent(android.view.MotionEvent.obtain(0L, 0L, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(game.retroView!!.isPaused)
        assertEquals(GameMenuActivity::class.java.name, shadowOf(game).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    @Config(qualifiers = LayoutCheck.PHONE)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aShortTapOnTheGameOpensNothing() {
        val (_, game) = startGame()
        val container = game.binding.gamecontainer
        container.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // A person's 200 ms tap: the main looper runs meanwhile.
        val lift = System.currentTimeMillis() + 200
        // Real time has to pass as well as looper work, because the sleep loop is what spaces the
        // down and the up 200 ms apart.
        while (System.currentTimeMillis() < lift) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The settingsLoading view must be showing partway through the press.
        assertTrue(game.binding.settingsLoading.root.isShown)
        // The up ends the tap. After another second, the game must still be running and no
        // activity may have been started.
        container.dispatchTouchEvent(MotionEvent.obtain(0L, 200L, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(game.retroView!!.isPaused)
        assertNull(shadowOf(game).nextStartedActivityForResult)
    }

    /** Play time runs on the main looper's clock; whatever the game screen starts next, or null. */
    private fun playFor(game: GameActivity, seconds: Long): Intent? {
        // idleFor moves the looper's fake clock forward, so many seconds of play take only
        // moments.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))
        return shadowOf(game).nextStartedActivityForResult?.intent
    }

    @Test
    fun freePlayTimeRunsOutIntoTheLockScreenWhoseButtonsOpenTheStoreOrLeaveTheGame() {
        // Lock style 1 together with lockMode 1 and a starting play time of 1000. Twelve seconds
        // of clock bring up the free-to-play lock.
        RemoteConfigDefaults.lockPremiumStyle.second = 1
        val (_, game) = startGame(lockMode = 1, timePlayed = 1_000L)
        val lockIntent = playFor(game, 12)!!
        assertEquals(LockFreeToPlayActivity::class.java.name, lockIntent.component?.className)

        val lock = Robolectric.buildActivity(LockFreeToPlayActivity::class.java, lockIntent).setup().get()
        lock.binding.btnSecond.performClick()
        // btnSecond starts an intent whose URI names lock_premium_case_1. btnFirst then finishes
        // the lock, and its result, passed back, closes the game.
        assertTrue(shadowOf(lock).nextStartedActivity.toUri(0).contains("lock_premium_case_1"))
        lock.binding.btnFirst.performClick()
        shadowOf(game).receiveResult(lockIntent, shadowOf(lock).resultCode, shadowOf(lock).resultIntent)
        waitUntil("the game to close") { game.isFinishing }
    }

    @Test
    fun theBannerLockOpensAfterItsPlayTimeAndClosesItselfAfterTenSeconds() {
        val (_, game) = startGame(lockMode = 1)
        // With the default lock style, 121 seconds of clock bring up the banner lock.
        val lockIntent = playFor(game, 121)!!
        assertEquals(LockBannerActivity::class.java.name, lockIntent.component?.className)

        val lock = Robolectric.buildActivity(LockBannerActivity::class.java, lockIntent).setup().get()
        lock.binding.btnFirst.performClick()
        assertTrue(shadowOf(lock).nextStartedActivity.toUri(0).contains("lock_premium_case_2"))
        // After 11 more seconds the lock has finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        assertTrue(lock.isFinishing)
    }

    @Test
    fun aPaidUserIsNeverLocked() {
        val catalogue = RemoteConfigDefaults.itemStoreConfig.second.toString()
        // The lifetime product id is taken from the default catalogue, the first id that contains
        // lifetime.
        val lifetime = IAPItem.parseList(catalogue).map { it.item }.first { it.contains("lifetime") }
        BillingClient.setProductCatalogue(catalogue)
        BillingClient.addTestPurchase(TestPlayKey.purchase("""{"orderId":"GPA.1","packageName":"${fixture.app.packageName}","productId":"$lifetime",""" +
            """"purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"t","acknowledged":true}"""))
        // Billing starts before the game, with the purchase already recorded, and the wait makes
        // sure the purchase is known before the screen checks it.
        val billing = fixture.koin.get<BillingClientManager>().apply { setProductIds(listOf(lifetime)); start(TestPlayKey.publicKey, 1) }
        waitUntil("the purchase") { billing.hasPurchased() }

        val (_, game) = startGame(lockMode = 1)
        // The same 121 seconds that bring the banner lock for a free user start nothing here.
        assertNull(playFor(game, 121))
    }
}
