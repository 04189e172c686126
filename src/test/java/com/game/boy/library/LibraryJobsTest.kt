/*
 * Runs the library's jobs on the real App. Each test starts the process through Screens, then
 * passes the splash and the at-launch paywall to reach MainActivity. From there it drives the
 * floating menu, the scan dialog's folder picker, the add-games file picker and game shortcuts.
 * Results are read from the app's own Koin (its database) and from WorkManager (the runs of the
 * unique index work), while waitFor keeps the main looper's clock moving. tearDown cancels all
 * work before stopping the app, and the class-level reset clears WorkManager's statics that tests
 * on a plain Application leave behind.
 */
package com.game.boy.library

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.work.WorkScheduler
import com.android.internal.view.menu.ContextMenuBuilder
import com.android.internal.view.menu.MenuItemImpl
import com.game.boy.App
import com.game.boy.Screens
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.feature.dialog.NewsGameDialog
import com.game.boy.mobile.feature.dialog.ScanDialog
import com.game.boy.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PreferenceStore
import java.io.File
import java.time.Duration

/** The library's jobs on the main screen as the app starts it (a later run: through the at-launch paywall). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LibraryJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Screens.startProcess(app)

    @After
    fun tearDown() {
        // Each index request queues a CancelAllWork that looks 30 s on: it must not reach the next test's index.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        Screens.stopApp()
    }

    companion object {
        /** Tests on a plain Application end with only WorkManager's delegate reset: App would take their instance up again. */
        @BeforeClass @JvmStatic
        fun freshWorkManager() {
            WorkManagerImpl.setDelegate(null)
            WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** The launcher's intent (or a shortcut's): the splash, the paywall closed, then the main screen. */
    private fun mainScreen(launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): MainActivity {
        // With the first-run flag false, the launch takes the path the next lines expect: a
        // paywall, then the main screen; the casts fail the test if another activity comes first.
        GlobalContext.get().get<PreferenceStore>().putBoolean("pref_run_first_time", false)
        Screens.launch(launch)
        val paywall = Screens.launch(Screens.nextStarted(app)!!) as ZennoToActivity
        // Backing out of the paywall closes it, and that is what starts the main screen.
        paywall.onBackPressedDispatcher.onBackPressed()
        return Screens.launch(Screens.nextStarted(app)!!) as MainActivity
    }

    /** Fab > Scan > change folder: the system picker answers with a folder of the test's ROM files (name to size). */
    private fun chooseRomFolder(main: MainActivity, vararg roms: Pair<String, Int>): File {
        // This is the same "MyRoms" folder, emptied on every call, so a second call in one test
        // replaces the first call's files; all files go at the top level.
        val folder = File(app.filesDir, "MyRoms").apply { deleteRecursively(); mkdirs() }
        roms.forEach { (name, size) -> File(folder, name).writeBytes(ByteArray(size) { 7 }) }
        main.binding.fabMain.performClick()
        main.binding.vScan.performClick()
        // Idling lets the scan dialog's fragment be added before it is looked up by its simple
        // class name.
        Screens.idle()
        (main.supportFragmentManager.findFragmentByTag(ScanDialog::class.java.simpleName) as ScanDialog).binding.btnChangeFolder.performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        // The picker is answered with the folder's file Uri, which becomes the ROM folder and
        // leads to an index run.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(folder)))
        return folder
    }

    /** The runs of the library index that WorkManager keeps under its unique name. */
    private fun indexes() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkScheduler.libraryIndexTag).get()

    /**
     * Reads the database from the app's running Koin.
     */
    private fun games(): List<Game> = runBlocking { GlobalContext.get().get<RetrogradeDatabase>().gameDao().selectAll() }

    /** Runs the main looper, its clock moving on (the lists build their rows after a delay), until [find] finds something. */
    private fun <T : Any> waitFor(what: String, find: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Screens.idle()
            find()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    /**
     * A depth-first list of the view and all its descendants, the view itself first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun aFilePickedUnderAddGamesIsCopiedIntoTheRomFolderAndListed() {
        val main = mainScreen()
        val folder = chooseRomFolder(main)
        // The picked file sits outside the ROM folder, in cacheDir/Download.
        val picked = File(app.cacheDir, "Download/Golden_Sun.gba").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { 3 }) }

        main.binding.fabMain.performClick()
        main.binding.vAddGames.performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // The copy and the index run asynchronously, so the test waits for a row to appear.
        waitFor("the game listed") { games().takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Golden Sun"), games().map { it.title })
        // The copy keeps the picked file's name and its exact bytes.
        assertArrayEquals(picked.readBytes(), File(folder, "Golden_Sun.gba").readBytes())
    }

    @Test
    fun theNewGamesDialogTellsTheCountsOfTheIndex() {
        // No visit stored yet: the first visit of the day, which watches for new games.
        val main = mainScreen()

        // Five non-empty ROMs and one empty file, so the dialog should report 5 new games and 1
        // failed file.
        chooseRomFolder(main, "Emerald.gba" to 64, "Sapphire.gba" to 64, "Tetris.gb" to 32, "Zelda.gbc" to 32, "Metroid.gba" to 64, "Broken.gba" to 0)

        val dialog = waitFor("the new-games dialog") { main.supportFragmentManager.findFragmentByTag(NewsGameDialog::class.java.simpleName)?.view }
        // The counts use singular and plural wording: "1 file" here, "0 files" below.
        assertEquals("5 new games found", dialog.findViewById<TextView>(R.id.tvGames)!!.text.toString())
        assertEquals("1 file could not be added", dialog.findViewById<TextView>(R.id.tvFiles)!!.text.toString())
        assertEquals(5, games().size)
    }

    @Test
    fun theNewGamesDialogTellsTheLastOfTheIndexesKept() {
        val main = mainScreen()
        chooseRomFolder(main, "Broken.gba" to 0)
        // The first run, whose only file is empty, must be finished before the second folder is
        // chosen.
        waitFor("the first index") { indexes().takeIf { it.isNotEmpty() && it.all { index -> index.state.isFinished } } }

        chooseRomFolder(main, "Emerald.gba" to 64, "Tetris.gb" to 32)

        val dialog = waitFor("the new-games dialog") { main.supportFragmentManager.findFragmentByTag(NewsGameDialog::class.java.simpleName)?.view }
        // Both runs are kept, and the dialog reports the second run's counts: the first run's
        // failed file is not included.
        assertEquals(2, indexes().size)
        assertEquals("2 new games found", dialog.findViewById<TextView>(R.id.tvGames)!!.text.toString())
        assertEquals("0 files could not be added", dialog.findViewById<TextView>(R.id.tvFiles)!!.text.toString())
    }

    @Test
    fun aGamesShortcutStartsTheGameThroughTheSplashAndTheMainScreen() {
        val main = mainScreen()
        chooseRomFolder(main, "Golden_Sun.gba" to 64)
        // Long press on the game's row of the home list (its title) > Create shortcut.
        val row = waitFor("the game's row") { views(main.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Golden Sun" } }
        // The context menu is built on the row directly instead of through a long press, and its
        // item is chosen by the shortcut string.
        val menu = ContextMenuBuilder(main)
        row.createContextMenu(menu)
        val create = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == main.getString(R.string.game_context_menu_create_shortcut) }
        (create as MenuItemImpl).invoke()
        // single() requires exactly one pinned shortcut.
        val shortcut = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single()

        // The shortcut's intent goes through the same splash and paywall path before reaching a
        // new main screen.
        val fromShortcut = mainScreen(shortcut.intent!!)

        val started = waitFor("the game screen") {
            // Drains the started activities in order until GameActivity appears;
            // nextStartedActivityForResult gives null once the queue is empty, which ends the
            // sequence for that round.
            generateSequence { shadowOf(fromShortcut).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == "com.game.boy.mobile.feature.game.GameActivity" }
        }
        // The game arrives as a Serializable extra under "EXTRA_GAME".
        assertEquals("Golden Sun", (started.intent.getSerializableExtra("EXTRA_GAME") as Game).title)
    }
}
