package app.drive

import app.di.DirectoriesManagerFactory
import app.di.SaveSyncManagerFactory
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleAuthUtil::class])
class DriveSyncManagerTest {
    @get:Rule
    val driveFolder = TemporaryFolder()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun syncUploadsLocalSavesAndStatesAndDownloadsNewerRemoteOnes() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val koin = startKoin {
            androidContext(context)
            modules(module {
                single(definition = DirectoriesManagerFactory)
                single(definition = SaveSyncManagerFactory)
            })
        }.koin
        val server = startLocalDrive(context, driveFolder.root)
        val base = context.getExternalFilesDir(null)!!
        val save = File(base, "saves/pokemon.srm").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        File(base, "states/gba/pokemon.state").apply { parentFile!!.mkdirs(); writeText("state") }
        val manager = koin.get<SaveSyncManager>()

        manager.sync()
        assertEquals(setOf("saves/pokemon.srm", "states/gba/pokemon.state"), server.files().keys)
        assertArrayEquals(byteArrayOf(1, 2, 3), server.files()["saves/pokemon.srm"])

        // Another device uploads a newer save and a game this one has never played.
        server.put("saves/pokemon.srm", byteArrayOf(9, 9), save.lastModified() + 60_000)
        server.put("saves/zelda.srm", byteArrayOf(7), save.lastModified())
        manager.sync()
        assertArrayEquals(byteArrayOf(9, 9), save.readBytes())
        assertArrayEquals(byteArrayOf(7), File(base, "saves/zelda.srm").readBytes())
        server.stop()
    }
}
