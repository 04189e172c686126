package app.di

import android.content.Context
import android.content.SharedPreferences
import ae.AppRepository
import com.game.boy.shared.library.CancelAllWork
import com.game.boy.shared.library.CoreUpdateWork
import com.game.boy.shared.library.LibraryIndexWork
import com.game.boy.shared.savesync.SaveSyncWork
import com.game.boy.shared.settings.SettingsRepository
import com.game.boy.shared.storage.CacheCleanerWork
import com.pelreno.lemuroid.lib.bios.BiosManager
import com.pelreno.lemuroid.lib.cheat.CheatManager
import com.pelreno.lemuroid.lib.core.CoreUpdater
import com.pelreno.lemuroid.lib.core.CoreVariablesManager
import com.pelreno.lemuroid.lib.core.CoresSelection
import com.pelreno.lemuroid.lib.game.GameLoader
import com.pelreno.lemuroid.lib.library.LemuroidLibrary
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.metadata.GameMetadataProvider
import com.pelreno.lemuroid.lib.saves.SavesCoherencyEngine
import com.pelreno.lemuroid.lib.saves.SavesManager
import com.pelreno.lemuroid.lib.saves.StatesManager
import com.pelreno.lemuroid.lib.saves.StatesPreviewManager
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import com.pelreno.lemuroid.lib.storage.StorageProviderRegistry
import com.pelreno.lemuroid.lib.storage.local.LocalStorageProvider
import com.pelreno.lemuroid.lib.storage.local.StorageAccessFrameworkProvider
import app.config.AdManager
import app.config.AdsController
import app.config.AdsCoordinator
import app.config.AdsProvider
import app.config.AdsRepository
import app.config.AdsService
import app.launch.GameRepository
import fe.SaveStateRepository
import ge.EmulatorConfigCatalog
import ge.EmulatorService
import ge.MediaSessionService
import ge.SimpleEmulatorService
import kd.GameInteractor
import kg.MetadataRepository
import kh.AdsLoader
import md.ShortcutsGenerator
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import game.interactor.LibraryRepository
import wd.FavoritesRepository
import xd.GameLauncher
import yp.RemoteConfigHolder

public object AppModule {
    /**
     * Each call builds a new Module, so loading AppModule() twice declares every definition twice.
     */
    public operator fun invoke(): Module = module {
        // Default ad manager plus the two placement-specific instances.
        single { AdManager(androidContext()) }
        // Named qualifiers make these separate instances from the unqualified one above; a plain
        // get<AdManager>() always resolves the unqualified one, never these.
        single(named("SPLASH_ADS")) { AdManager(androidContext()) }
        single(named("BANNER_PLAY_GAME")) { AdManager(androidContext()) }
        single { AdsService(androidContext()) }
        single { AdsRepository(androidContext()) }
        single { AdsController(androidContext()) }
        single { AdsProvider(androidContext()) }
        single { AdsCoordinator(androidContext()) }
        single { AdsLoader(androidContext()) }

        single { DirectoriesManager(androidContext()) }
        single<SharedPreferences> {
            // CoreVariablesManager and CoresSelection both read this one file; changing its name
            // opens an empty file and drops their stored values.
            androidContext().getSharedPreferences("gameboy_prefs", Context.MODE_PRIVATE)
        }
        single { BiosManager(get(), get()) }
        single { SaveSyncManager(androidContext(), get()) }

        single { AppRepository(androidContext()) }

        single { EmulatorService(androidContext(), get(), get()) }

        single { SimpleEmulatorService(get()) }

        single { EmulatorConfigCatalog(get()) }

        single { GameRepository(androidContext()) }

        single { MediaSessionService(get(), get()) }

        single { GameInteractor(androidContext()) }

        single { GameLauncher(androidContext()) }

        single { SaveStateRepository(get(), get()) }

        single { FavoritesRepository(androidContext()) }

        single { MetadataRepository(androidContext()) }

        single {
            RemoteConfigHolder(
                apiFetcher = { null },
                overrideRawSource = null,
            )
        }

        // Built once on first resolution; every get<RetrogradeDatabase>() in this module shares
        // that instance, including the DAO taken for the metadata provider.
        single { com.pelreno.lemuroid.lib.library.db.RetrogradeDbManager(androidContext()).buildDatabase() }

        // The explicit interface type is what lets get<GameMetadataProvider>() resolve; without it
        // only the implementation class would be registered.
        single<GameMetadataProvider> {
            com.pelreno.lemuroid.lib.library.metadata.GameMetadataProviderImpl(
                gamesDAO = get<RetrogradeDatabase>().gameDao(),
            )
        }

        single { StorageAccessFrameworkProvider(androidContext()) }

        single { LocalStorageProvider(androidContext(), get()) }

        single { StorageProviderRegistry(get(), get()) }

        single {
            LemuroidLibrary(
                get<RetrogradeDatabase>(),
                get<StorageProviderRegistry>(),
                get<GameMetadataProvider>(),
                get<BiosManager>(),
            )
        }

        single {
            // StatesManager, SavesManager, CheatManager and StatesPreviewManager share the one
            // DirectoriesManager, so they resolve the same directories.
            StatesManager(get<DirectoriesManager>())
        }

        single {
            SavesManager(get<DirectoriesManager>())
        }

        single {
            CheatManager(androidContext(), get<DirectoriesManager>())
        }

        single {
            StatesPreviewManager(get<DirectoriesManager>())
        }

        single {
            CoreVariablesManager(get<SharedPreferences>())
        }

        // Singles are created lazily on first get, so SavesCoherencyEngine can be declared further
        // down; a dependency cycle would fail only at that first resolution.
        single {
            GameLoader(
                get<LemuroidLibrary>(),
                get<StatesManager>(),
                get<SavesManager>(),
                get<CoreVariablesManager>(),
                get<RetrogradeDatabase>(),
                get<SavesCoherencyEngine>(),
                get<DirectoriesManager>(),
                get<BiosManager>(),
            )
        }

        single {
            CoresSelection(get<SharedPreferences>())
        }

        single {
            SavesCoherencyEngine(
                get<SavesManager>(),
                get<StatesManager>(),
            )
        }

        single {
            ShortcutsGenerator(
                androidContext(),
                get<RetrogradeDatabase>(),
            )
        }

        single { SettingsRepository(androidContext()) }

        single {
            LibraryRepository(
                get(),
                androidContext(),
            )
        }

        single {
            CoreUpdater(
                get<DirectoriesManager>(),
                get(),
            )
        }

        // Workers are bound to ListenableWorker through the Koin worker factory.
        worker { CacheCleanerWork(androidContext(), get()) }
        // Unlike the singles, workers are built anew for each run; the get() is matched to the
        // WorkerParameters passed in when WorkManager creates the worker.
        worker { SaveSyncWork(androidContext(), get()) }
        worker { LibraryIndexWork(androidContext(), get()) }
        worker { CoreUpdateWork(androidContext(), get()) }
        worker { CancelAllWork(androidContext(), get()) }
    }
}
