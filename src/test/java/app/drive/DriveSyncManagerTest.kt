/*
 * Checks the save sync against a local Drive server on a temporary folder. One test uploads local
 * saves and states, then downloads a newer and a new remote save. The other checks that sign-in
 * fails with no Google account. Each test builds the SaveSyncManager from a Koin start that holds
 * only its two factories, and tearDown stops Koin so the next test can start it again.
 */
package app.drive

import app.di.DirectoriesManagerFactory
import app.di.SaveSyncManagerFactory
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import gba.game.emulator.metaverse.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DriveSyncManagerTest {
    /**
     * A fresh folder per test holds the server's files, so no test sees another's uploads.
     */
    @get:Rule
    val driveFolder = TemporaryFolder()

    @After
    fun tearDown() = stopKoin()

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Must be called once per test only, as startKoin fails while Koin is already started.
     */
    private fun manager() = startKoin {
        androidContext(context)
        modules(module {
            single(definition = DirectoriesManagerFactory)
            single(definition = SaveSyncManagerFactory)
        })
    }.koin.get<SaveSyncManager>()

    @Test
    fun syncUploadsLocalSavesAndStatesAndDownloadsNewerRemoteOnes() = runBlocking {
        val server = startLocalDrive(context, driveFolder.root)
        addGoogleAccount(context)
        // Signing in needs the account added the line before.
        toggleDriveSignIn(context)
        // Local paths are laid out under the app's external files directory, and the server keys
        // mirror them.
        val base = context.getExternalFilesDir(null)!!
        val save = File(base, "saves/pokemon.srm").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        File(base, "states/gba/pokemon.state").apply { parentFile!!.mkdirs(); writeText("state") }
        val manager = manager()

        manager.sync()
        // The first sync uploads both files, keyed by their path under the base directory.
        assertEquals(setOf("saves/pokemon.srm", "states/gba/pokemon.state"), server.files().keys)
        assertArrayEquals(byteArrayOf(1, 2, 3), server.files()["saves/pokemon.srm"])

        // Another device uploads a newer save and a game this one has never played.
        server.put("saves/pokemon.srm", byteArrayOf(9, 9), save.lastModified() + 60_000)
        // This file has the same time stamp, but it does not exist locally, so it is downloaded
        // anyway.
        server.put("saves/zelda.srm", byteArrayOf(7), save.lastModified())
        manager.sync()
        assertArrayEquals(byteArrayOf(9, 9), save.readBytes())
        assertArrayEquals(byteArrayOf(7), File(base, "saves/zelda.srm").readBytes())
        server.stop()
    }

    @Test
    fun withoutAGoogleAccountOnTheDeviceTheSignInFails() {
        // Koin is started first, so the sign-in screen can resolve its dependencies.
        val manager = manager()

        toggleDriveSignIn(context)

        // The toast carries the sign-in status, code 4 (SIGN_IN_REQUIRED), both as text and as a
        // bare number.
        assertEquals(context.getString(R.string.gdrive_sign_in_failed, "4: SIGN_IN_REQUIRED", "4"), ShadowToast.getTextOfLatestToast())
        // A failed sign-in leaves the manager not configured.
        assertFalse(manager.isConfigured())
    }
}
