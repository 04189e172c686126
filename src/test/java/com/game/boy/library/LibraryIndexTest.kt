package com.game.boy.library

import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import app.work.WorkScheduler
import com.game.boy.shared.library.LibraryIndexWork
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
        WorkManagerImpl.setDelegate(null)
        fixture.close()
    }

    @Test
    fun theRomsOfTheChosenFolderAreIndexedAndTheGoneOnesRemoved() {
        val folder = fixture.chooseRomFolder(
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

        WorkScheduler.enqueueLibraryIndex(fixture.app, "scan_event", "scan")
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
