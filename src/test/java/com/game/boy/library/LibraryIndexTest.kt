package com.game.boy.library

import android.app.Activity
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
    private val fixture = LibraryFixture()

    @After
    fun tearDown() {
        // The CancelAllWork queued with the index (30 s on) would cancel a later test's index, and a
        // later WorkManager.initialize would take this instance up again (its workers made by this Koin).
        WorkManager.getInstance(fixture.app).cancelAllWork().result.get()
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        fixture.close()
    }

    @Test
    fun theRomsOfTheFolderChosenInTheScanDialogAreIndexedAndTheGoneOnesRemoved() {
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
        WorkManager.initialize(
            fixture.app,
            Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setWorkerFactory(object : WorkerFactory() {
                    override fun createWorker(context: android.content.Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
                        if (workerClassName == LibraryIndexWork::class.java.name) {
                            fixture.koin.get<LibraryIndexWork> { parametersOf(workerParameters) }
                        } else null
                })
                .build()
        )

        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        ScanDialog().showNow(host.supportFragmentManager, "ScanDialog")
        val dialog = host.supportFragmentManager.findFragmentByTag("ScanDialog") as ScanDialog
        dialog.binding.btnChangeFolder.performClick()
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(folder)))

        assertEquals(
            Uri.fromFile(folder).toString(),
            PreferenceManager.getDefaultSharedPreferences(host).getString(host.getString(R.string.pref_key_extenral_folder), null)
        )
        val done = waitForIndex()

        assertEquals(WorkInfo.State.SUCCEEDED, done.state)
        assertEquals(4, done.outputData.getInt(LibraryIndexWork.KEY_NEW_GAMES, -1))
        assertEquals(1, done.outputData.getInt(LibraryIndexWork.KEY_FAILED_FILES, -1))
        val games = runBlocking { fixture.database.gameDao().selectAll() }
        assertEquals(listOf("Metroid Fusion", "Pokemon Emerald", "Tetris", "zelda"), games.map { it.title })
        assertEquals(listOf("gba", "gba", "gb", "gbc"), games.map { it.systemId })

        File(folder, "Tetris.gb").delete()
        val again = runBlocking { fixture.library.indexLibrary() }
        assertEquals(0, again.newGames)
        assertEquals(
            listOf("Metroid Fusion", "Pokemon Emerald", "zelda"),
            runBlocking { fixture.database.gameDao().selectAll() }.map { it.title }
        )
    }

    private fun waitForIndex(): WorkInfo {
        repeat(200) {
            WorkManager.getInstance(fixture.app).getWorkInfosForUniqueWork(WorkScheduler.libraryIndexTag).get()
                .firstOrNull { it.state.isFinished }?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        error("the library index did not finish")
    }
}
