/*
 * Robolectric tests drive the save-sync screen end to end against a LocalDriveServer serving a
 * temporary folder, with a device account added and one game stored. openSaveSyncAndSignIn walks
 * from the launcher past the at-launch paywall to Settings and into SaveSyncActivity, then signs
 * in through runForResult; buySync makes billing report the sync subscription. The tests cover
 * syncing saves both ways, a sync after signing out, a sync with the server down, leaving mid-sync
 * and confirming after a rotation, auto-sync scheduling, and buying sync from its paywall without
 * premium. tearDown stops the app, then the server.
 */
package com.game.boy.mobile.feature.setttings.save_sync

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceGroupAdapter
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.base.App2
import app.config.BillingClientManager
import app.billing2.hasPurchased
import app.device.formatPriceWithCurrency
import app.drive.DriveServiceFactory
import app.drive.addGoogleAccount
import app.drive.runForResult
import app.drive.startLocalDrive
import com.android.billingclient.api.BillingClient
import com.game.boy.App
import com.game.boy.Screens
import com.game.boy.mobile.ds.TestPlayKey
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.setttings.SettingsFragment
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
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PreferenceStore
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/** The save-sync screen as a user reaches it: the app from the launcher, Settings, Save sync, sign-in with the device's account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SaveSyncActivityTest {
    @get:Rule
    val driveFolder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The sync product's id, written into the test purchase and used to find the product among the
     * store's details.
     */
    private val sync = "gba.game.emulator.metaverse.sync1"
    private lateinit var server: LocalDriveServer
    /**
     * Set by openSaveSyncAndSignIn so the rotation test can recreate the same screen.
     */
    private lateinit var screen: ActivityController<Activity>

    @Before
    fun setUp() {
        Screens.startProcess(app)
        // The server serves this folder; tests seed it with put and read it back with files().
        server = startLocalDrive(app, driveFolder.root)
        addGoogleAccount(app)
        runBlocking {
            // One game whose file name matches the save and state files the sync test writes.
            GlobalContext.get().get<RetrogradeDatabase>().gameDao()
                .insert(listOf(Game(fileName = "pokemon.gba", fileUri = "file:///roms/pokemon.gba", title = "Pokemon", systemId = "gba", lastIndexedAt = 0L)))
        }
    }

    @After
    fun tearDown() {
        Screens.stopApp()
        server.stop()
    }

    private fun View.shown() = visibility == View.VISIBLE

    /** The store reports the save-sync subscription (signed with the tests' own key: the app carries none). */
    private fun buySync() {
        // A purchased, acknowledged, auto-renewing subscription to the sync product, dated now and
        // signed with TestPlayKey.
        BillingClient.addTestPurchase(TestPlayKey.purchase(
            """{"orderId":"GPA.3301-2047-1936-21551","packageName":"${app.packageName}","productId":"$sync",""" +
                """"purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"token-sync","acknowledged":true,"autoRenewing":true}"""
        ))
        val billing = GlobalContext.get().get<BillingClientManager>()
        // After the app's own restart of billing (on the remote config), which sets the app's key.
        Screens.await { App2.instance.settingsManager.isRemoteConfigLoaded }
        // Billing is started again with the key that signed the purchase and purchases are
        // queried; the wait ends once a subscription is listed.
        billing.start(TestPlayKey.publicKey, 1)
        billing.refreshPurchases()
        Screens.await { billing.subscriptionPurchasesLiveData.value.orEmpty().isNotEmpty() }
    }

    /**
     * From the launcher (a later run: the at-launch paywall, closed) to Settings' Save sync row, then set up: sign-in.
     * A [paid] user's store reports the sync subscription once the app has connected to it.
     */
    private fun openSaveSyncAndSignIn(paid: Boolean = true): SaveSyncActivity {
        GlobalContext.get().get<PreferenceStore>().putBoolean("pref_run_first_time", false)
        // The launcher screen starts ZennoToActivity, which is closed with back and then starts
        // MainActivity.
        Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        (Screens.launch(Screens.nextStarted(app)!!) as ZennoToActivity).onBackPressedDispatcher.onBackPressed()
        val main = Screens.launch(Screens.nextStarted(app)!!) as MainActivity
        if (paid) buySync()
        main.binding.navView.selectedItemId = R.id.navigation_settings
        Screens.idle()
        val settings = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as SettingsFragment
        // Finds the Save sync row by its key and scrolls to it so RecyclerView binds a holder
        // there; without the scroll the holder lookup can return null and the !! throws.
        val position = (settings.listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(app.getString(R.string.pref_key_open_save_sync_settings))
        settings.listView.scrollToPosition(position)
        Screens.idle()
        settings.listView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The row starts the save-sync screen; its controller is kept in screen.
        screen = Screens.start(Screens.nextStarted(app)!!)
        val saveSync = screen.get() as SaveSyncActivity
        // The sync switch stays hidden until an account is signed in.
        assertFalse(saveSync.binding.smSync.shown())

        saveSync.binding.llConfig.performClick()
        // llConfig starts the sign-in for a result and runForResult answers it; the switch then
        // shows and the summary names the account.
        runForResult(saveSync)
        Screens.await { saveSync.binding.smSync.shown() }
        assertEquals(app.getString(R.string.gdrive_connected_summary, "player@example.com"), saveSync.binding.tvSigned.text.toString())
        return saveSync
    }

    @Test
    fun fromSettingsTheDevicesAccountSignsInAndSyncNowSyncsTheSavesWithDrive() {
        // Saves and states live under the app's external files dir.
        val base = app.getExternalFilesDir(null)!!
        val save = File(base, "saves/pokemon.srm").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2)) }
        File(base, "states/gba/pokemon.state").apply { parentFile!!.mkdirs(); writeText("state") }
        // Another device synced a newer save of a game this one has not played yet.
        server.put("saves/zelda.srm", byteArrayOf(5), save.lastModified() + 60_000)
        val activity = openSaveSyncAndSignIn()

        // Turning the switch on reveals the sync button.
        activity.binding.smSync.performClick()
        Screens.await { activity.binding.btnSync.shown() }
        activity.binding.btnSync.performClick()

        Screens.await { activity.binding.tvSyncSuccess.shown() }
        assertFalse(activity.binding.tvSyncFail.shown())
        // The local save and state reach the server, and the server's newer zelda save, absent
        // here, comes down.
        assertArrayEquals(byteArrayOf(1, 2), server.files()["saves/pokemon.srm"])
        assertEquals("state", String(server.files()["states/gba/pokemon.state"]!!))
        assertArrayEquals(byteArrayOf(5), File(base, "saves/zelda.srm").readBytes())
    }

    @Test
    fun signedOutASyncFails() {
        val activity = openSaveSyncAndSignIn()
        activity.binding.smSync.performClick()
        Screens.await { activity.binding.btnSync.shown() }

        // Set up again signs the account out.
        activity.binding.llConfig.performClick()
        // A second run of setup signs out: the switch and sync button hide and the summary shows
        // no account.
        runForResult(activity)
        Screens.await { !activity.binding.smSync.shown() }
        assertFalse(activity.binding.btnSync.shown())
        assertEquals(app.getString(R.string.gdrive_connected_none_summary), activity.binding.tvSigned.text.toString())

        // Started directly because the button is hidden; the manual work is expected to end
        // FAILED.
        SaveSyncWork.startSync(app)
        // A lambda, so each poll queries WorkManager afresh.
        val works = { WorkManager.getInstance(app).getWorkInfosByTag(SaveSyncWork.MANUAL_TAG).get() }
        Screens.await { works().any { it.state == WorkInfo.State.FAILED } }
    }

    @Test
    fun aSyncThatCannotReachDriveShowsTheFailure() {
        val activity = openSaveSyncAndSignIn()
        activity.binding.smSync.performClick()
        Screens.await { activity.binding.btnSync.shown() }
        // The server stops only after the sync button shows, so the sync itself cannot reach it.
        server.stop()

        activity.binding.btnSync.performClick()

        Screens.await { activity.binding.tvSyncFail.shown() }
        assertFalse(activity.binding.tvSyncSuccess.shown())
    }

    @Test
    fun leavingDuringASyncAsksFirstAndYesStopsItAndLeavesAlsoAfterARotation() {
        val activity = openSaveSyncAndSignIn()
        activity.binding.smSync.performClick()
        Screens.await { activity.binding.btnSync.shown() }
        // A Drive that takes the request and never answers: the sync stays in progress.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            app.getSharedPreferences(DriveServiceFactory.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(DriveServiceFactory.KEY_ROOT_URL, "http://127.0.0.1:${silent.localPort}/").commit()
            // With the root URL on a socket whose connection is never accepted or answered, the
            // request hangs and the progress view stays.
            activity.binding.btnSync.performClick()
            Screens.await { activity.binding.clProgress.shown() }

            // Back during a sync shows SaveSyncDialog; the rebuild restores it, and a restored
            // dialog stops the sync only if the screen hands it its action again.
            @Suppress("DEPRECATION") activity.onBackPressed()
            Screens.idle()
            screen.recreate()
            Screens.idle()
            // The restored dialog is found by its class's simple name, the tag it is shown under.
            val again = screen.get() as SaveSyncActivity
            (again.supportFragmentManager.findFragmentByTag(SaveSyncDialog::class.java.simpleName) as SaveSyncDialog).binding.btnYes.performClick()
            Screens.idle()

            // Yes both finishes the screen and cancels the manual sync work.
            assertTrue(again.isFinishing)
            val works = { WorkManager.getInstance(app).getWorkInfosByTag(SaveSyncWork.MANUAL_TAG).get() }
            Screens.await { works().all { it.state == WorkInfo.State.CANCELLED } }
        }
    }

    @Test
    fun autoSyncSchedulesTheWork() {
        val activity = openSaveSyncAndSignIn()
        activity.binding.smSync.performClick()
        Screens.await { activity.binding.smAuto.shown() }

        // Checked with no wait: toggling auto-sync enqueues work tagged with SaveSyncWork's class
        // name within the click.
        activity.binding.smAuto.performClick()

        val works = WorkManager.getInstance(app).getWorkInfosByTag(SaveSyncWork::class.java.name).get()
        assertTrue(works.any { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun withoutTheSyncProductTheSwitchOpensTheSaveSyncPaywallWhereBuyingSyncTurnsItOnWithoutPremium() {
        // No subscription is reported, so the sync switch leads to the paywall.
        val activity = openSaveSyncAndSignIn(paid = false)

        activity.binding.smSync.performClick()

        assertFalse(activity.binding.smSync.isChecked)
        val started = Screens.nextStarted(app)!!
        // Class and KEY_DS_CONDITION are joined into one string, so one assertion checks both and
        // shows both on failure.
        assertEquals(DsSaveSyncActivity::class.java.name + " sync_game", started.component?.className + " " + started.getStringExtra("KEY_DS_CONDITION"))
        val paywall = Screens.launch(started) as DsSaveSyncActivity
        val billing = GlobalContext.get().get<BillingClientManager>()
        // Re-read on each poll; the wait needs both the product loaded and the price drawn.
        val product = { billing.skuDetailsLiveData.value.orEmpty().firstOrNull { it.skuDetails.productId == sync } }
        val price = paywall.findViewById<TextView>(R.id.tvPrice)!!
        Screens.await { product() != null && price.text.isNotBlank() }
        // The paywall shows the sync product's formatted price.
        assertEquals(product()!!.skuDetails.formatPriceWithCurrency, price.text.toString())

        // The store reports the sync subscription: the paywall closes, the switch is on and stored, premium stays off.
        buySync()
        // Buying while the paywall is open closes it and turns the switch on.
        Screens.await { paywall.isFinishing && activity.binding.smSync.isChecked }
        Screens.idle()
        assertTrue(GlobalContext.get().get<PreferenceStore>().sharedPreferences().getBoolean(app.getString(R.string.pref_key_save_sync_enable), false))
        // Neither hasPurchased nor premiumLiveData turns true, so the sync subscription alone does
        // not count as premium.
        assertFalse(billing.hasPurchased())
        assertFalse(billing.premiumLiveData.value == true)
    }
}
