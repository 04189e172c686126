/*
 * Robolectric tests of AdManager. The first builds a Koin graph in the test from AdsLoader and
 * AdsConfigFactory. The others launch the full App as the launcher would. Together they check
 * which events show an interstitial, the reload after a close, the per-event count threshold and
 * the banner load through BannerAdsHelper. On the main screen they check which events are reported
 * as interstitial impressions in the FirebaseAnalytics log.
 */
package app.config

import adsloader.AdsLoader
import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import app.base.App2
import com.game.boy.App
import com.game.boy.Screens
import com.game.boy.mobile.feature.main.MainActivity
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import preferences.PreferenceStore
import android.os.Looper
import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.billing3.EntryPoint
import app.di.AdsConfigFactory
import com.game.boy.databinding.LayoutBannerAdsBinding
import com.game.boy.utils.ads.BannerAdsHelper
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    @After
    fun tearDown() {
        // Koin's global context may be started only once, so each test stops it before the next
        // startKoin.
        stopKoin()
    }

    // Runs the main looper: the ad SDK's answers and the manager's posts.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun triggerEventShowsTheInterstitialOncePerWindowCountedEventsOnTheirThresholdAndABannerLoads() {
        val app = RuntimeEnvironment.getApplication()
        // get<AdManager> resolves the manager that the AdsConfigFactory definition builds from the
        // AdsLoader above.
        val adManager = startKoin {
            androidContext(app)
            modules(module {
                single { AdsLoader(androidContext()) }
                single(definition = AdsConfigFactory)
            })
        }.koin.get<AdManager>()
        // The triggers as App sets them from triggers_config.
        adManager.updateFreeRemoteConfig(30_000L to listOf("ADD_GAMES", "SEE_ALL"))
        idle()
        assertNotNull("the factory's manager preloads an interstitial", adManager.interstitialAd)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        val close = object : CloseCallback {
            override fun onOpened() { events += "opened" }
            override fun onClosed() { events += "closed" }
        }
        // HOME is no trigger, so no ad shows. ADD_GAMES is a trigger, and its ad opens and closes
        // while idle runs.
        assertFalse(adManager.showInterstitialAd(activity, "HOME", onAdsDismissListener = close))
        assertTrue(adManager.showInterstitialAd(activity, "ADD_GAMES", onAdsDismissListener = close))
        idle()
        assertEquals(listOf("opened", "closed"), events)
        assertNotNull("the next one is loaded after the close", adManager.interstitialAd)
        // Inside the 30 s window after an ad, a trigger event shows none.
        assertFalse(adManager.showInterstitialAd(activity, "SEE_ALL", onAdsDismissListener = close))

        // An event with a threshold of 3 shows on each third call.
        val counted = AdManager(app, mapOf("GUIDE" to 3), adsFlag = true, testMode = false,
            interstitialUnitId = "ca-app-pub-1/2", defaultBannerId = null)
        // Idling lets the new manager finish loading its interstitial before the first call.
        idle()
        // Calls 3 and 6 show an ad, so the count starts again after each show.
        assertEquals(listOf(false, false, true, false, false, true),
            (1..6).map { counted.showInterstitialAd(activity, "GUIDE").also { idle() } })

        val banner = LayoutBannerAdsBinding.inflate(LayoutInflater.from(activity))
        BannerAdsHelper.loadBanner(banner, adManager, BillingClientManager(app), EntryPoint.HOME_SCREEN)
        idle()
        assertTrue(adManager.isBannerLoaded())
        assertTrue(banner.adView.getChildAt(0) is AdView)
        // Once the banner has loaded, the container is visible and its loading view is hidden.
        assertTrue(banner.root.isVisible && !banner.loading.isVisible)
    }

    /** A later run from the launcher under App: the at-launch paywall, closed, then the main screen, its interstitial loaded. */
    private fun laterRunMainScreen(app: Application): MainActivity {
        // With the first run marked as done, the launch takes the later-run path.
        GlobalContext.get().get<PreferenceStore>().putBoolean("pref_run_first_time", false)
        Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        (Screens.launch(Screens.nextStarted(app)!!) as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        val main = Screens.launch(Screens.nextStarted(app)!!) as MainActivity
        // Waits until remote config is loaded and the interstitial is preloaded, so the first tap
        // can show it.
        Screens.await { App2.instance.settingsManager.isRemoteConfigLoaded && main.adManager.interstitialAd != null }
        return main
    }

    /** The events whose interstitial was shown (its impression reported to Firebase), in order. */
    private fun impressions() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event ad_inter_impr") }
        .map { it.substringAfter("ads_condition=").substringBefore(",").substringBefore("}") }

    @Test
    @Config(application = App::class)
    fun addGamesOnTheMainScreenShowsTheInterstitialOnceInsideTheTriggersWindow() {
        val app = RuntimeEnvironment.getApplication()
        // The process starts before try, so the finally block stops the app after any failure that
        // follows.
        Screens.startProcess(app)
        try {
            val main = laterRunMainScreen(app)
            // Both rounds run within a few test seconds, well inside the 30 s window.
            repeat(2) {
                main.binding.fabMain.performClick()
                main.binding.vAddGames.performClick()
                Screens.idle()
            }
            // Shown on the first tap only: the second comes inside the triggers window (30 s).
            assertEquals(listOf("ADD_GAMES"), impressions())
        } finally {
            Screens.stopApp()
        }
    }

    @Test
    @Config(application = App::class)
    fun aPaywallOpenedFromTheMainScreenAndClosedShowsItsCloseInterstitial() {
        val app = RuntimeEnvironment.getApplication()
        Screens.startProcess(app)
        try {
            val main = laterRunMainScreen(app)
            // viewPremium opens a paywall, and backing out of it produces the DS_CLOSE event
            // checked below.
            main.binding.viewPremium.performClick()
            (Screens.launch(Screens.nextStarted(app)!!) as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            Screens.idle()
            assertEquals(listOf("DS_CLOSE"), impressions())
        } finally {
            Screens.stopApp()
        }
    }
}
