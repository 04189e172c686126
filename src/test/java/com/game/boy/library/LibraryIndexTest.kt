/*
 * Tests the library index end to end. A ROM folder picked through the scan dialog's folder picker
 * is stored in preferences, indexed by LibraryIndexWork under WorkManager, and read back from the
 * database; a direct re-index then shows that removed files are dropped. The core tests load the
 * core-update modules into the fixture's Koin and point the core updater at a LocalCoreServer.
 * They check that a finished index leads to a core update that either downloads only the missing
 * cores or fails with a notification. Each test initializes WorkManager itself with a worker
 * factory that builds workers from Koin, so WorkManager's static instance is reset around every
 * test.
 */
package com.game.boy.library

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import app.config.NotificationHelper
import app.di.ApiClientFactory
import app.di.CoreUpdateWorkFactory
import app.di.CoreUpdaterFactory
import app.di.CoresSelectionFactory
import app.di.SharedPreferencesFactory
import com.game.boy.mobile.pre_launch.SplashActivity
import com.game.boy.shared.library.CoreUpdateWork
import com.pelreno.lemuroid.lib.library.CoreID
import corelocal.LocalCoreServer
import gg.CoreUpdaterImpl
import org.junit.Assert.assertTrue
import org.koin.dsl.module
import android.content.Intent
import android.net.Uri
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import app.work.WorkScheduler
import com.game.boy.mobile.feature.dialog.ScanDialog
import com.game.boy.shared.library.LibraryIndexWork
import gba.game.emulator.metaverse.R
import org.robolectric.Robolectric
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LibraryIndexTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own fixture and Koin, which
     * tearDown closes.
     */
    private val fixture = LibraryFixture()

    /**
     * Servers started by indexWithCoresServer, kept here so tearDown stops them even when an
     * assertion fails.
     */
    private val servers = mutableListOf<LocalCoreServer>()

    /** WorkManager keeps its first instance in a static: cleared, so each test's start makes its own. */
    @Before
    fun resetWorkManager() {
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        // The servers stop first, before the work is cancelled and Koin is torn down.
        servers.forEach { it.stop() }
        // The CancelAllWork queued with the index (30 s on) would cancel a later test's index.
        WorkManager.getInstance(fixture.app).cancelAllWork().result.get()
        resetWorkManager()
        fixture.close()
    }

    @Test
    fun theRomsOfTheFolderChosenInTheScanDialogAreIndexedAndTheGoneOnesRemoved() {
        // Four ROMs with .gba, .gb and upper-case .GBC endings (one of them in a subfolder), one
        // empty .gba and a .txt; the asserts below expect 4 new games, 1 failed file, and the .txt
        // in neither count.
        val folder = fixture.writeRomFolder(
            mapOf(
                "Pokemon_Emerald.gba" to 64,
                "Tetris.gb" to 32,
                "zelda.GBC" to 32,
                "more/Metroid Fusion.gba" to 64,
                "Broken.gba" to 0,
                "readme.txt" to 10,
            )
        )
        // Workers run one at a time on a single-thread executor; for any other worker class the
        // factory returns null, which leaves WorkManager to build that worker by its default
        // means.
        WorkManager.initialize(
            fixture.app,
            Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setWorkerFactory(object : WorkerFactory() {
                    override fun createWorker(context: android.content.Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
                        if (workerClassName == LibraryIndexWork::class.java.name) {
                            // parametersOf passes WorkerParameters to LibraryIndexWorkFactory
                            // through the fixture's factory definition.
                            fixture.koin.get<LibraryIndexWork> { parametersOf(workerParameters) }
                        } else null
                })
                .build()
        )

        // HostActivity gives the dialog an ActivityHost without the main screen.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        ScanDialog().showNow(host.supportFragmentManager, "ScanDialog")
        val dialog = host.supportFragmentManager.findFragmentByTag("ScanDialog") as ScanDialog
        // The change-folder button must start a document-tree picker; the test answers it with a
        // file Uri of the folder rather than a tree Uri.
        dialog.binding.btnChangeFolder.performClick()
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(folder)))

        // The picked folder's Uri string must be stored under pref_key_extenral_folder; the test
        // then expects an index run to have been queued under the unique index name.
        assertEquals(
            Uri.fromFile(folder).toString(),
            PreferenceManager.getDefaultSharedPreferences(host).getString(host.getString(R.string.pref_key_extenral_folder), null)
        )
        val done = waitForIndex()

        assertEquals(WorkInfo.State.SUCCEEDED, done.state)
        // 4 new games are the four ROMs and 1 failed file is the empty one; readme.txt is counted
        // in neither.
        assertEquals(4, done.outputData.getInt(LibraryIndexWork.KEY_NEW_GAMES, -1))
        assertEquals(1, done.outputData.getInt(LibraryIndexWork.KEY_FAILED_FILES, -1))
        val games = runBlocking { fixture.database.gameDao().selectAll() }
        // Each title is the file name without its extension, with underscores turned to spaces and
        // case kept; the ROM in "more/" is found, so the scan reaches subfolders, and selectAll
        // returns the rows in title order here.
        assertEquals(listOf("Metroid Fusion", "Pokemon Emerald", "Tetris", "zelda"), games.map { it.title })
        // The system follows the extension whatever its case, so .GBC gives gbc.
        assertEquals(listOf("gba", "gba", "gb", "gbc"), games.map { it.systemId })

        // indexLibrary is called directly, without WorkManager, after one file is deleted: it adds
        // no games and removes only the row whose file is gone.
        File(folder, "Tetris.gb").delete()
        val again = runBlocking { fixture.library.indexLibrary() }
        assertEquals(0, again.newGames)
        assertEquals(
            listOf("Metroid Fusion", "Pokemon Emerald", "zelda"),
            runBlocking { fixture.database.gameDao().selectAll() }.map { it.title }
        )
    }

    /**
     * libraryIndexTag serves as the unique work name here.
     */
    private fun waitForIndex(): WorkInfo = waitForWork(WorkScheduler.libraryIndexTag)

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), for a finished run of the unique work,
     * idling the main looper between polls so posted callbacks run. It returns the first finished
     * WorkInfo, whether SUCCEEDED, FAILED or CANCELLED.
     */
    private fun waitForWork(name: String): WorkInfo {
        repeat(200) {
            WorkManager.getInstance(fixture.app).getWorkInfosForUniqueWork(name).get()
                .firstOrNull { it.state.isFinished }?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        error("the work $name did not finish")
    }

    /**
     * The library of a folder of ROMs indexed through WorkManager, with the core update's parts as the app's
     * factories build them and the cores' address pointed at a local cores server that serves [cores].
     */
    private fun indexWithCoresServer(cores: Map<String, ByteArray>): WorkInfo {
        // These are loaded into the running Koin on top of the fixture's modules and before
        // WorkManager.initialize, so the worker factory below can resolve CoreUpdateWork.
        fixture.koin.loadModules(listOf(module {
            single { SharedPreferencesFactory(this, it) }
            single { CoresSelectionFactory(this, it) }
            single { ApiClientFactory(this, it) }
            single { CoreUpdaterFactory(this, it) }
            factory { CoreUpdateWorkFactory(this, it) }
        }))
        // The server's folder is emptied first, so it serves only this call's cores.
        val server = LocalCoreServer(File(fixture.app.cacheDir, "core-server").apply { deleteRecursively() }).start()
        servers += server
        cores.forEach { (name, bytes) -> File(server.folder, name).writeBytes(bytes) }
        // commit writes synchronously, so the root URL is stored before any worker reads it.
        fixture.app.getSharedPreferences(CoreUpdaterImpl.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .putString(CoreUpdaterImpl.KEY_ROOT_URL, server.rootUrl).commit()
        val roms = fixture.writeRomFolder(mapOf("Pokemon_Emerald.gba" to 64, "Tetris.gb" to 32))
        // Here the ROM folder is set in preferences directly, without the dialog, and
        // enqueueLibraryIndex starts the index by hand.
        PreferenceManager.getDefaultSharedPreferences(fixture.app).edit()
            .putString(fixture.app.getString(R.string.pref_key_extenral_folder), Uri.fromFile(roms).toString()).commit()
        WorkManager.initialize(
            fixture.app,
            Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setWorkerFactory(object : WorkerFactory() {
                    override fun createWorker(context: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
                        when (workerClassName) {
                            LibraryIndexWork::class.java.name -> fixture.koin.get<LibraryIndexWork> { parametersOf(workerParameters) }
                            CoreUpdateWork::class.java.name -> fixture.koin.get<CoreUpdateWork> { parametersOf(workerParameters) }
                            else -> null
                        }
                })
                .build()
        )
        WorkScheduler.enqueueLibraryIndex(fixture.app)
        // The index must succeed first; the core update work is then expected to run under
        // coreUpdateTag, and its finished info is returned.
        assertEquals(WorkInfo.State.SUCCEEDED, waitForIndex().state)
        return waitForWork(WorkScheduler.coreUpdateTag)
    }

    @Test
    fun whenTheLibraryIsIndexedTheCoresOfItsSystemsAreDownloadedIntoTheCoresFolder() {
        // A GAMBATTE file is put in filesDir/cores beforehand, with text no server file has, so a
        // re-download would show.
        val cores = File(fixture.app.filesDir, "cores").apply { mkdirs() }
        File(cores, CoreID.GAMBATTE.libretroFileName).writeText("installed before")

        // The server has every CoreID's file, each containing "core " plus its coreName, so a
        // file's text tells which core it came from.
        val done = indexWithCoresServer(CoreID.values().associate { it.libretroFileName to "core ${it.coreName}".toByteArray() })

        assertEquals(WorkInfo.State.SUCCEEDED, done.state)
        assertEquals("core mgba", File(cores, CoreID.MGBA.libretroFileName).readText())
        // A core already there is not downloaded again.
        assertEquals("installed before", File(cores, CoreID.GAMBATTE.libretroFileName).readText())
        // Only the cores for the two ROMs' systems (.gba and .gb) are present, although the server
        // offered all of them.
        assertEquals(setOf(CoreID.MGBA.libretroFileName, CoreID.GAMBATTE.libretroFileName), cores.list()!!.toSet())
    }

    @Test
    fun aCoresServerWithoutTheCoreEndsTheCoreUpdateInTheErrorNotification() {
        // The helper is created before the index runs, so it is ready when the core update fails.
        NotificationHelper.create(fixture.app, SplashActivity::class.java, R.drawable.ic_notification)

        // With an empty server, no core can be downloaded.
        val done = indexWithCoresServer(emptyMap())

        assertEquals(WorkInfo.State.FAILED, done.state)
        // If the cores folder was never created, list() returns null, which is taken as empty.
        assertEquals(emptyList<String>(), File(fixture.app.filesDir, "cores").list()?.toList() ?: emptyList<String>())
        val shown = shadowOf(fixture.app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString() }
        // The expected text has two spaces; on failure the assertion message shows every
        // notification text found.
        assertTrue(shown.toString(), "Core update work failed.  Please try again" in shown)
    }
}
