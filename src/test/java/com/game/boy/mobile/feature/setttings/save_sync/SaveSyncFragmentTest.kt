/*
 * Checks under Robolectric that the save sync switch in SaveSyncFragment depends on a purchase.
 * With no purchase, a click opens DsSaveSyncActivity and leaves the switch off and the auto row
 * hidden. After a signed test purchase, the same click turns the switch on, shows that row and
 * stores true. Before the fragment is attached, the setup registers the sync manager factory and
 * this test's billing manager in Koin, initializes WorkManager, starts a local drive server with a
 * signed-in account, then starts billing and waits for it.
 */
package com.game.boy.mobile.feature.setttings.save_sync

import android.os.Looper
import android.util.Base64
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.billing.FlowState
import app.config.BillingClientManager
import app.di.SaveSyncManagerFactory
import app.drive.addGoogleAccount
import app.drive.startLocalDrive
import app.drive.toggleDriveSignIn
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.library.HostActivity
import com.game.boy.library.LibraryFixture
import com.game.boy.mobile.ds.awaitUntil
import com.pelreno.lemuroid.lib.preferences.SharedPreferencesHelper
import drivelocal.LocalDriveServer
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class SaveSyncFragmentTest {
    /**
     * A fresh folder for each test, deleted after it; its root is the storage that the local drive
     * server uses.
     */
    @get:Rule
    val driveFolder = TemporaryFolder()

    private val fixture = LibraryFixture()
    private val context = fixture.app
    /**
     * The public half goes to billing.start and the private half signs the purchase in buySync, so
     * both must come from this one pair.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val billing = BillingClientManager(context)
    private var server: LocalDriveServer? = null

    @After
    fun tearDown() {
        fixture.close()
        // Test purchases are added and cleared on the BillingClient class itself, so without this
        // the purchase would carry into the next test.
        BillingClient.clearTestPurchases()
        // Clears the WorkManager set up by initialize, since WorkManager refuses a second
        // initialize while one is set.
        WorkManagerImpl.setDelegate(null)
        // The server is null when the test failed before it started.
        server?.stop()
    }

    @Test
    fun syncInGameNeedsTheSyncProductThenTurnsOnAndShowsItsRows() {
        loadKoinModules(module {
            single(definition = SaveSyncManagerFactory)
            single { billing }
        })
        WorkManager.initialize(context, Configuration.Builder().build())
        server = startLocalDrive(context, driveFolder.root)
        addGoogleAccount(context)
        toggleDriveSignIn(context)
        billing.start(Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP), 1)
        // No purchase exists yet, so this waits for an empty purchase load to finish before the
        // first click.
        awaitUntil { billing.connectionStateLiveData.value?.purchaseState == FlowState.LOAD_PURCHASE_SUCCESS }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = SaveSyncFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val sync = fragment.findPreference<SwitchPreferenceCompat>(context.getString(R.string.pref_key_save_sync_enable))!!
        val auto = fragment.findPreference<Preference>(context.getString(R.string.pref_key_save_sync_auto))!!

        sync.performClick()
        assertEquals(
            "com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity",
            shadowOf(activity).nextStartedActivity.component?.className
        )
        assertFalse(sync.isChecked)
        assertFalse(auto.isVisible)

        buySync()
        sync.performClick()
        assertTrue(sync.isChecked)
        assertTrue(auto.isVisible)
        val stored = SharedPreferencesHelper.getSharedPreferences(context)
        assertTrue(stored.getBoolean(context.getString(R.string.pref_key_save_sync_enable), false))
    }

    private fun buySync() {
        // purchaseState 0 with acknowledged true describes a completed purchase of gba.save_sync,
        // timed now.
        val json = """{"orderId":"GPA.3301-2047-1936-21551","packageName":"${context.packageName}",""" +
            """"productId":"gba.save_sync","purchaseTime":${System.currentTimeMillis()},""" +
            """"purchaseState":0,"purchaseToken":"token-sync","acknowledged":true}"""
        // The signature covers these exact JSON bytes and is Base64 with NO_WRAP like the public
        // key, so the JSON must not change after signing.
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private); update(json.toByteArray()); Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        BillingClient.addTestPurchase(Purchase(json, signature))
        billing.refresh()
        // Waits until the refresh publishes the purchase, so the second click sees it.
        awaitUntil { !billing.purchasesLiveData().value.isNullOrEmpty() }
    }
}
