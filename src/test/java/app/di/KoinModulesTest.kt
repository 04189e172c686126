/*
 * Starts the app's four Koin modules on a plain Application and checks that everything the screens
 * inject can be built. It also checks that WorkManager builds its workers through Koin, and that
 * launching an unplayed game past the count lock opens the paywall. Property initializers run in
 * order: Firebase is initialized and WorkManager reset before startKoin runs. tearDown works
 * backwards. It cancels queued work, closes the database and clears the WorkManager singleton,
 * then stops Koin, so the next test can start everything fresh.
 */
package app.di

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.billing3.RealTimeChecker
import app.config.AdManager
import app.config.BillingClientManager
import app.config.ReferrerTracker
import app.config2.RemoteConfigDefaults
import app.favorites.FavoritesRepository
import app.launch.GameLauncher
import app.purchase2.SplashViewModel
import app.store.StoreViewModel
import app.work.WorkScheduler
import com.game.boy.library.HostActivity
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.shared.library.LibraryIndexWork
import com.game.boy.shared.settings.SettingsRepository
import com.google.firebase.FirebaseApp
import com.pelreno.lemuroid.lib.cheat.CheatManager
import com.pelreno.lemuroid.lib.game.GameLoader
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import game.interactor.GameInteractor
import input.InputBindingViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.PreferenceStore
import vc.MainViewModel

/** The four modules App starts, on the test's Application, as App.initKoin starts them. */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {
    /**
     * FirebaseApp must exist before the modules run, and WorkManager is reset before Koin's
     * factory is set on it.
     */
    private val app = RuntimeEnvironment.getApplication().also {
        FirebaseApp.initializeApp(it)
        resetWorkManager()
    }
    private val koin = startKoin {
        androidContext(app)
        // This registers Koin's worker factory, which WorkManager uses to build every worker it
        // runs.
        workManagerFactory()
        modules(appModule, dataModule, domainModule, viewModelModule)
    }.koin

    @After
    fun tearDown() {
        // Puts back the lock mode that the second test sets to 0.
        RemoteConfigDefaults.lockGameMode.second = 1
        // The game start schedules the save sync and cache cleaning: they must not run past Koin.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        // Closed before stopKoin, while Koin can still hand out the database.
        koin.get<RetrogradeDatabase>().close()
        resetWorkManager()
        stopKoin()
    }

    /** WorkManager keeps its first instance in a static: cleared, so each start makes its own. */
    private fun resetWorkManager() {
        WorkManagerImpl.setDelegate(null)
        // sDefaultInstance is private static, so it is reached by reflection and set to null.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theModulesGiveWhatTheScreensInjectAndWorkManagerBuildsTheWorkersFromThem() {
        // Each get fails the test if a definition, or anything it depends on, is missing from the
        // modules.
        listOf(
            BillingClientManager::class, PreferenceStore::class, RealTimeChecker::class, ReferrerTracker::class,
            MainViewModel::class, SplashViewModel::class, StoreViewModel::class, GameLauncher::class,
            GameInteractor::class, FavoritesRepository::class, GameLoader::class, CheatManager::class,
            SaveSyncManager::class, SettingsRepository::class, InputBindingViewModel::class,
        ).forEach { koin.get<Any>(it) }
        // The unqualified AdManager and the two named ones must be separate instances, not one
        // shared single.
        val adManager = koin.get<AdManager>()
        assertNotSame(adManager, koin.get<AdManager>(named("SPLASH_ADS")))
        assertNotSame(adManager, koin.get<AdManager>(named("BANNER_PLAY_GAME")))

        // LibraryIndexWork has no (Context, WorkerParameters) constructor: only Koin can build it.
        WorkScheduler.enqueueLibraryIndex(app)
        // Polls the unique work's infos until one reaches a finished state, whether SUCCEEDED,
        // FAILED or CANCELLED.
        val done = waitFor("the library index") {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkScheduler.libraryIndexTag).get()
                .firstOrNull { it.state.isFinished }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, done.state)
        // The -1 default tells an absent output key apart from a real count of zero; an empty
        // library indexes no new games.
        assertEquals(0, done.outputData.getInt(LibraryIndexWork.KEY_NEW_GAMES, -1))
    }

    @Test
    fun inTheGameCountLockAGameNotPlayedYetPastTheFreeLimitOpensThePaywallInsteadOfTheGame() {
        // Selects the count-based lock for this test only; tearDown resets it to 1.
        RemoteConfigDefaults.lockGameMode.second = 0
        val dao = koin.get<RetrogradeDatabase>().gameDao()
        runBlocking {
            // Four games with lastPlayedAt set from 1 to 4 count as played, and "New" has none;
            // all are inserted in one call.
            dao.insert((1..4).map { game("Played $it", lastPlayedAt = it.toLong()) } + game("New"))
        }
        // setup() takes the host through create, start and resume, so it can start other
        // activities.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        // The game is read back from the database so it carries the id the insert gave it.
        koin.get<GameLauncher>().launchGame(host, runBlocking { dao.selectAll() }.first { it.title == "New" }, false, false)

        // The first activity started is taken, and it must be the paywall.
        val paywall = waitFor("the paywall") { shadowOf(host).nextStartedActivity }
        assertEquals(ZennoToActivity::class.java.name, paywall.component?.className)
        // After the queue is drained, no second start may follow, so the game itself never opens.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(host).nextStartedActivity)
    }

    /**
     * Only lastPlayedAt differs between played and unplayed games; lastIndexedAt is fixed at 1.
     */
    private fun game(title: String, lastPlayedAt: Long? = null) = Game(
        fileName = "$title.gba", fileUri = "file:///roms/$title.gba", title = title,
        systemId = "gba", lastIndexedAt = 1L, lastPlayedAt = lastPlayedAt,
    )

    /**
     * Idles the main looper before every check, up to 200 times with 20 ms sleeps, about four
     * seconds in all, then fails naming what it waited for.
     */
    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }
}
