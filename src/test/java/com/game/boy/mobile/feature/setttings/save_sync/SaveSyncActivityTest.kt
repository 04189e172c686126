package com.game.boy.mobile.feature.setttings.save_sync

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import app.billing.FlowState
import app.config.AdManager
import app.config.BillingClientManager
import app.di.DirectoriesManagerFactory
import app.di.PreferencesStoreFactory2
import app.di.RetrogradeDatabaseFactory
import app.di.SaveSyncManagerFactory
import app.di.SaveSyncWorkFactory
import app.drive.ShadowGoogleAuthUtil
import app.drive.startLocalDrive
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.shared.savesync.SaveSyncWork
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import drivelocal.LocalDriveServer
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleAuthUtil::class])
class SaveSyncActivityTest {
    @get:Rule
    val driveFolder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val billing = BillingClientManager(context)
    private lateinit var server: LocalDriveServer

    @Before
    fun setUp() {
        startKoin {
            androidContext(context)
            modules(module {
                single<SharedPreferences> { context.getSharedPreferences("app", Context.MODE_PRIVATE) }
                single(definition = PreferencesStoreFactory2)
                single(definition = DirectoriesManagerFactory)
                single(definition = SaveSyncManagerFactory)
                single { RetrogradeDatabaseFactory(this, it) }
                single { billing }
                single { AdManager(context, adsFlag = false, testMode = true, interstitialUnitId = "", defaultBannerId = null) }
                factory { SaveSyncWorkFactory(this, it) }
            })
        }
        WorkManager.initialize(
            context,
            Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
                    if (workerClassName == SaveSyncWork::class.java.name) GlobalContext.get().get<SaveSyncWork> { parametersOf(workerParameters) } else null
            }).build()
        )
        server = startLocalDrive(context, driveFolder.root)
        billing.start(Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP), 1)
        awaitUntil { billing.connectionStateLiveData.value?.purchaseState == FlowState.LOAD_PURCHASE_SUCCESS }
        runBlocking {
            GlobalContext.get().get<RetrogradeDatabase>().gameDao()
                .insert(listOf(Game(fileName = "pokemon.gba", fileUri = "file:///roms/pokemon.gba", title = "Pokemon", systemId = "gba", lastIndexedAt = 0L)))
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        BillingClient.clearTestPurchases()
        // WorkManager stays a static across tests; the next test initializes its own.
        WorkManagerImpl.setDelegate(null)
        if (::server.isInitialized) server.stop()
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun buySync() {
        val json = """{"orderId":"GPA.3301-2047-1936-21551","packageName":"${context.packageName}",""" +
            """"productId":"gba.save_sync","purchaseTime":${System.currentTimeMillis()},""" +
            """"purchaseState":0,"purchaseToken":"token-sync","acknowledged":true}"""
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private); update(json.toByteArray()); Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        BillingClient.addTestPurchase(Purchase(json, signature))
        billing.refresh()
        awaitUntil { !billing.purchasesLiveData().value.isNullOrEmpty() }
    }

    private fun open(): SaveSyncActivity {
        val controller = Robolectric.buildActivity(SaveSyncActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun View.shown() = visibility == View.VISIBLE

    @Test
    fun syncNowUploadsTheSavesAndBringsDownAnotherDevicesNewerOnes() {
        buySync()
        val base = context.getExternalFilesDir(null)!!
        val save = File(base, "saves/pokemon.srm").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2)) }
        File(base, "states/gba/pokemon.state").apply { parentFile!!.mkdirs(); writeText("state") }
        server.put("saves/zelda.srm", byteArrayOf(5), save.lastModified() + 60_000)
        val activity = open()

        activity.binding.smSync.performClick()
        awaitUntil { activity.binding.btnSync.shown() }
        activity.binding.btnSync.performClick()

        awaitUntil { activity.binding.tvSyncSuccess.shown() }
        assertFalse(activity.binding.tvSyncFail.shown())
        assertArrayEquals(byteArrayOf(1, 2), server.files()["saves/pokemon.srm"])
        assertEquals("state", String(server.files()["states/gba/pokemon.state"]!!))
        assertArrayEquals(byteArrayOf(5), File(base, "saves/zelda.srm").readBytes())
    }

    @Test
    fun aSyncThatCannotReachDriveShowsTheFailure() {
        buySync()
        val activity = open()
        activity.binding.smSync.performClick()
        awaitUntil { activity.binding.btnSync.shown() }
        server.stop()

        activity.binding.btnSync.performClick()

        awaitUntil { activity.binding.tvSyncFail.shown() }
        assertFalse(activity.binding.tvSyncSuccess.shown())
    }

    @Test
    fun autoSyncSchedulesTheWork() {
        buySync()
        val activity = open()
        activity.binding.smSync.performClick()
        awaitUntil { activity.binding.smAuto.shown() }

        activity.binding.smAuto.performClick()

        val works = WorkManager.getInstance(context).getWorkInfosByTag(SaveSyncWork::class.java.name).get()
        assertTrue(works.any { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun withoutTheSyncProductTheSwitchOpensTheSaveSyncStore() {
        val activity = open()

        activity.binding.smSync.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity", started.component?.className)
        assertFalse(activity.binding.smSync.isChecked)
    }
}
