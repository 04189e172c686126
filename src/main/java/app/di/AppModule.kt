/*
 * Declares the Koin dependency graph as four modules: app-level managers and ads, billing, storage
 * and the library database, use cases and WorkManager workers, and view models. Most bindings hand
 * Koin a factory object as the definition, and a few are built inline from androidContext() and
 * get(). Each get() is resolved by type, and by qualifier where one is given, across every loaded
 * module, so a dependency may be defined in a different module. A single is built on its first
 * request and then shared. The JvmName gives Java callers the class AppModule for these top-level
 * values.
 */
@file:JvmName("AppModule")

package app.di

import adsloader.AdsLoader
import app.config.NotificationHelper
import com.game.boy.mobile.pre_launch.SplashActivity
import gba.game.emulator.metaverse.R
import app.billing3.PurchaseExpiration
import app.billing3.RealTimeChecker
import app.billing3.TrustedRealTimeChecker
import app.purchase2.SplashViewModel
import app.store.StoreViewModel
import com.pelreno.lemuroid.lib.library.LemuroidLibrary
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.metadata.GameMetadataProvider
import com.pelreno.lemuroid.lib.saves.SavesManager
import com.pelreno.lemuroid.lib.saves.StatesManager
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import com.pelreno.lemuroid.lib.storage.StorageProviderRegistry
import com.pelreno.lemuroid.lib.storage.local.LocalStorageProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import vc.MainViewModel

val appModule: Module = module {
    // Default ad manager plus the two placement-specific instances.
    single(definition = AdsConfigFactory)
    // Each qualified single is a separate definition, so this and the unqualified one above are
    // two distinct instances from the same factory, and only a lookup with named("SPLASH_ADS")
    // reaches this one.
    single(named("SPLASH_ADS"), definition = AdsConfigFactory)
    single(named("BANNER_PLAY_GAME"), definition = PlayGameAdsConfigFactory)
    // androidContext() throws at resolution if Koin was started without an Android context.
    single { AdsLoader(androidContext()) }
    single(definition = DirectoriesManagerFactory)
    single(definition = SharedPreferencesFactory)
    single(definition = BiosManagerFactory)
    single(definition = SaveSyncManagerFactory)
    single(definition = PreferencesStoreFactory)
    single(definition = BiosInfoFactory)
    single(definition = SimpleServiceFactory)
    single(definition = EmulatorConfigFactory)
    single(definition = LibraryIndexFactory)
    single(definition = CheatManagerFactory)
    single(definition = StatesPreviewManagerFactory)
    single(definition = CoreVariablesManagerFactory)
    single(definition = GameLoaderFactory)
    single(definition = CoresSelectionFactory)
    single(definition = SavesCoherencyEngineFactory)
    single(definition = MediaSessionFactory)
    single(definition = GameBoySettingsFactory)

    single {
        // StatesManager and SavesManager receive the same shared DirectoriesManager instance.
        StatesManager(get<DirectoriesManager>())
    }

    single {
        SavesManager(get<DirectoriesManager>())
    }
}

/** Billing, preferences, the clock, the library database and storage. */
val dataModule: Module = module {
    single(definition = ConfigFactory)
    single(definition = PreferencesStoreFactory2)
    // Registered under the interface type only, so get<RealTimeChecker>() resolves, while
    // get<TrustedRealTimeChecker>() finds no definition.
    single<RealTimeChecker> { TrustedRealTimeChecker(androidContext()) }
    single { PurchaseExpiration(androidContext()) }
    single(definition = AnalyticsFactory)
    single(definition = RetrogradeDatabaseFactory)
    single(definition = SettingsFactory)
    single(definition = MetadataCacheFactory)
    single(definition = ProgressTrackerFactory)
    single(definition = GameMetadataProviderFactory)
    single(definition = ApiClientFactory)
    single(definition = CoreUpdaterFactory)
    single(definition = StorageAccessFrameworkProviderFactory)
    single(definition = SaveStateRepositoryFactory)
    single(definition = SupportConfigFactory)
    // The activity class and icon are fixed here, so every injection shares this one helper.
    single { NotificationHelper.create(androidContext(), SplashActivity::class.java, R.drawable.ic_notification) }

    // The bare get() takes its type from the constructor parameter, and fails on first use if no
    // loaded module defines that type.
    single { LocalStorageProvider(androidContext(), get()) }

    single { StorageProviderRegistry(get(), get()) }

    single {
        // The explicit type arguments fix each lookup to that type instead of leaving it to
        // inference.
        LemuroidLibrary(
            get<RetrogradeDatabase>(),
            get<StorageProviderRegistry>(),
            get<GameMetadataProvider>(),
        )
    }
}

/** The library's use cases and the workers. */
val domainModule: Module = module {
    single(definition = LibraryScannerFactory)
    single(definition = CoreSelectionFactory)
    single(definition = QuotaAwareFactory)

    // Workers are bound to ListenableWorker through the Koin worker factory.
    worker(definition = CacheCleanerWorkFactory)
    // Unlike the singles, workers are built anew for each run, from the WorkerParameters that
    // WorkManager passes in.
    worker(definition = SaveSyncWorkFactory)
    worker(definition = LibraryIndexWorkFactory)
    worker(definition = CoreUpdateWorkFactory)
    worker(definition = CancelAllWorkFactory)
}

/** The view models that screens inject (the others come from by viewModels()). */
val viewModelModule: Module = module {
    // Koin creates view models through the owner's ViewModelStore, so one instance survives
    // configuration changes for that owner.
    viewModel {
        MainViewModel(
            androidContext(),
            get(),
            get(),
        )
    }
    viewModel { SplashViewModel(get(), get(), get()) }
    // androidApplication() needs the Application itself to have been given to Koin as its context.
    viewModel { StoreViewModel(androidApplication(), get()) }
}
