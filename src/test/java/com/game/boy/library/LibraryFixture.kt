/*
 * Builds, for Robolectric tests, a Koin container holding the library's database, storage
 * providers, metadata, shortcuts, launcher, scanner and index-work factories, all started on the
 * test Application. Tests read the database, library and interactor through getters that resolve
 * from that container on every access, and write ROM folders with writeRomFolder. close must come
 * last, so that the database, Koin and WorkManager's statics are released before the next test
 * builds its own. HostActivity is the activity that dialog tests attach their fragments to.
 */
package com.game.boy.library

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.di.LibraryIndexWorkFactory
import app.di.GameMetadataProviderFactory
import app.di.LibraryScannerFactory
import app.di.MetadataCacheFactory
import app.di.RetrogradeDatabaseFactory
import app.di.StorageAccessFrameworkProviderFactory
import app.launch.ActivityHost
import app.launch.GameLauncher
import com.pelreno.lemuroid.lib.library.LemuroidLibrary
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import com.pelreno.lemuroid.lib.storage.StorageProviderRegistry
import com.pelreno.lemuroid.lib.storage.local.LocalStorageProvider
import gba.game.emulator.metaverse.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import shortcuts.ShortcutsGenerator
import java.io.File

/**
 * The library's parts as the app's factories build them, in a Koin started on the test's
 * Application. The launcher here is handed the gate the test gives, so that the library's actions
 * are tested apart from the app's gate (GameLaunchTaskHandler, tested from the main screen).
 */
class LibraryFixture(gate: (android.content.Context, com.pelreno.lemuroid.lib.library.db.entity.Game, (Int, Long) -> Unit) -> Unit = { _, _, start -> start(0, 0L) }) {
    val app: Application = RuntimeEnvironment.getApplication()

    // startKoin runs when the fixture is constructed, and Koin has one global context, so only one
    // fixture can be open at a time; a second one made before close fails because Koin is already
    // started.
    val koin = startKoin {
        androidContext(app)
        modules(module {
            // Each factory gets the Koin scope and the parameters of the get call; a single is
            // built once, on its first get.
            single { RetrogradeDatabaseFactory(this, it) }
            single { DirectoriesManager(androidContext()) }
            single { StorageAccessFrameworkProviderFactory(this, it) }
            single { LocalStorageProvider(androidContext(), get()) }
            single { StorageProviderRegistry(get(), get()) }
            single { GameMetadataProviderFactory(this, it) }
            single { LemuroidLibrary(get(), get(), get()) }
            single { MetadataCacheFactory(this, it) }
            single { ShortcutsGenerator(androidContext()) }
            // By default the gate calls its third argument at once with zero values, so launches
            // go straight through.
            single { GameLauncher(gate) }
            single { LibraryScannerFactory(this, it) }
            // Unlike the singles, this is a factory: each get builds a new LibraryIndexWork from
            // the WorkerParameters passed with parametersOf.
            factory { LibraryIndexWorkFactory(this, it) }
        })
    }.koin

    // These are getters, not stored values, so each read resolves from the live Koin, and they
    // fail after close.
    val database: RetrogradeDatabase get() = koin.get()
    val library: LemuroidLibrary get() = koin.get()
    val gameInteractor: game.interactor.GameInteractor get() = koin.get()

    /** A folder of files (path to size) the test writes itself. */
    fun writeRomFolder(files: Map<String, Int>): File {
        // The folder is always "MyRoms" under filesDir and is emptied first, so files from an
        // earlier call do not remain.
        val folder = File(app.filesDir, "MyRoms").apply { deleteRecursively(); mkdirs() }
        // Each file is filled with size bytes of value 7, and a path with a slash gets its parent
        // made; for example "more/a.gba" to 64 creates more/ and a 64-byte file, and size 0 gives
        // an empty file.
        files.forEach { (path, size) ->
            File(folder, path).apply { parentFile?.mkdirs(); writeBytes(ByteArray(size) { 7 }) }
        }
        return folder
    }

    // The database closes first because the database getter needs Koin, which stopKoin then ends.
    fun close() {
        database.close()
        stopKoin()
        // A WorkManager that a test initialized ends with it: the next test's App makes its own (with its worker factory).
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        // Clearing the static default instance by reflection lets the next WorkManager.initialize
        // run instead of finding an instance already set.
        androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }
}

/** A bare host for the game lists, in place of MainActivity and the Koin definitions it needs. */
class HostActivity : AppCompatActivity(), ActivityHost {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun getActivity(): AppCompatActivity = this

    override fun isBusy(): Boolean = false
}
