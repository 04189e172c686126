@file:JvmName("AppModule")

package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each entry is a Koin singleton, built on first request and then shared. Lookup is by each
 * factory's return type, so the listing order does not decide build order.
 */
val appModule: Module = module {
    single(definition = AdsConfigFactory)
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
    single(definition = PlayGameAdsConfigFactory)
    single(definition = MediaSessionFactory)
    single(definition = GameBoySettingsFactory)
}
