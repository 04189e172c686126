/*
 * Checks SplashViewModel's start-up purchase check with the network switched off.
 * checkWithPurchase stores a purchase made a given number of days back as JSON and builds a fresh
 * view model on the same store. It runs checkTime and waits for the first non-null state. For an
 * expired purchase it also waits until the stored purchase is cleared. The trusted clock's offset
 * is set per test and reset afterwards, since it is static.
 */
package app.purchase2

import android.content.Context
import app.billing3.PurchaseExpiration
import app.billing3.TrustedRealTimeChecker
import com.google.android.gms.time.TrustedTimeClient
import com.google.gson.Gson
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import android.net.ConnectivityManager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.PreferenceStore
import storage.PurchaseInfo
import java.util.concurrent.TimeUnit

/** The offline subscription check at start, on a device with no network. */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every view model in the class reads and writes this one store, so a later call overwrites
     * the earlier purchase.
     */
    private val store = PreferenceStore(context.getSharedPreferences("splash", Context.MODE_PRIVATE))

    @Before fun goOffline() {
        // A null active network puts the device offline for each test.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    @After fun resetClock() { TrustedTimeClient.offsetMillis = 0 }

    private fun checkWithPurchase(productId: String, daysAgo: Long, isTrial: Boolean = false): PurchaseState {
        // The purchase time is counted back from the device clock, for example 2 days means
        // 172,800,000 ms earlier.
        val bought = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)
        store.putString("PREF_PRODUCT_PURCHASED", Gson().toJson(PurchaseInfo(productId, bought, isTrial)))
        val viewModel = SplashViewModel(store, TrustedRealTimeChecker(context), PurchaseExpiration(context))
        viewModel.checkTime(context)
        // The state starts as null, so the first non-null value is the result; ten seconds is the
        // limit.
        val state = runBlocking { withTimeout(10_000) { viewModel.state.filterNotNull().first() } }
        if (state == PurchaseState.IsExpiredPurchase) {
            // The state is posted just before the stored purchase is cleared.
            val clearBy = System.currentTimeMillis() + 5_000
            // Waits up to five seconds for the key to become empty, then returns either way.
            while (store.getString("PREF_PRODUCT_PURCHASED").isNotEmpty() && System.currentTimeMillis() < clearBy) Thread.sleep(10)
        }
        return state
    }

    @Test
    fun aWeeklyPlanBoughtTwoDaysAgoIsStillValid() {
        // Two days into a weekly plan is still valid, and the stored purchase stays.
        assertEquals(PurchaseState.IsNotExpiredPurchase, checkWithPurchase("gba.game.emulator.metaverse.weekly1", 2))
        assertEquals("the purchase is kept", false, store.getString("PREF_PRODUCT_PURCHASED").isEmpty())
    }

    @Test
    fun anExpiredPlanIsClearedAndATrialEndsAfterThreeDays() {
        // Eight days is past a week, so the plan expires and the stored JSON is emptied.
        assertEquals(PurchaseState.IsExpiredPurchase, checkWithPurchase("gba.game.emulator.metaverse.weekly1", 8))
        assertEquals("", store.getString("PREF_PRODUCT_PURCHASED"))
        // A weekly plan four days old still expires when it is a trial, as three days have passed.
        assertEquals(PurchaseState.IsExpiredPurchase, checkWithPurchase("gba.game.emulator.metaverse.weekly1", 4, isTrial = true))
        // A lifetime product stays valid even 4000 days on.
        assertEquals(PurchaseState.IsNotExpiredPurchase, checkWithPurchase("gba.game.emulator.metaverse.lifetime4", 4000))
    }

    @Test
    fun aDeviceClockThatDisagreesWithTrustedTimeIsNotRealTime() {
        // The trusted clock is set two hours apart from the device clock, so the device clock is
        // not believed.
        TrustedTimeClient.offsetMillis = TimeUnit.HOURS.toMillis(2)
        assertEquals(PurchaseState.IsNotRealTime, checkWithPurchase("monthly", 1))
    }

    @Test
    fun withNoStoredPurchaseTheStartIsNormal() {
        // An empty stored purchase means nothing to check.
        store.putString("PREF_PRODUCT_PURCHASED", "")
        val viewModel = SplashViewModel(store, TrustedRealTimeChecker(context), PurchaseExpiration(context))
        viewModel.checkTime(context)
        assertEquals(PurchaseState.IsNormal, runBlocking { withTimeout(10_000) { viewModel.state.filterNotNull().first() } })
    }
}
