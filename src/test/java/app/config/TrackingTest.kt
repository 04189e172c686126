package app.config

import androidx.activity.ComponentActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import app.base.App2
import app.billing.AdsType
import app.config2.RemoteConfigDefaults
import com.game.boy.App
import com.game.boy.Screens
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.utils.custom_native_ad.NativeAdPreferences
import com.google.android.gms.ads.AdValue
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import preferences.PreferenceStore

/** Remote config, analytics and tracking, ad revenue, the review ask and the settings' native ad, from the start under App. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class TrackingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dsObVersion = RemoteConfigDefaults.dsObVersion.second

    @Before
    fun setUp() = Screens.startProcess(app)

    @After
    fun tearDown() {
        Screens.stopApp()
        RemoteConfigDefaults.dsObVersion.second = dsObVersion
    }

    private fun start() = Screens.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Adjust with an app token of the test's own (the app carries none, so it tracks nothing) and the app's event tokens,
     * once the app's own start (which starts Adjust with its token) is over.
     */
    private fun startAdjust() {
        Screens.await { logged("FirebaseAnalytics").any { it.startsWith("user property app_version") } }
        AdjustEventTrackingManager.init(app, "testtoken123", true, (app as App).getAdjustEventConfig()?.params, "sandbox", null)
    }

    @Test
    fun theRemoteConfigLoadsAtTheStartAndItsPublishedValuesReplaceTheInAppOnes() {
        FirebaseRemoteConfig.published["ds_ob_version"] = "3"
        start()
        Screens.await { App2.instance.settingsManager.isRemoteConfigLoaded }
        assertEquals(3L, (RemoteConfigDefaults.dsObVersion.second as Number).toLong())
        // Loaded, it is logged once as the first open, and the store's products are asked for.
        Screens.await { logged("FirebaseAnalytics").any { it.startsWith("event vulcan_first_open") } }
        Screens.await { GlobalContext.get().get<BillingClientManager>().skuDetailsLiveData.value?.size == 4 }
    }

    @Test
    fun theRemoteConfigsLoadedMarkReadsBackAsSoonAsItIsStored() {
        val settings = App2.instance.settingsManager
        settings.isRemoteConfigLoaded = true
        assertTrue(settings.isRemoteConfigLoaded)
    }

    @Test
    fun theOnboardingAndPaywallEventsReachFirebaseAndAdjustWithTheirTokensAndTheOnboardingAsksForAReview() {
        start()
        val onboarding = Screens.launch(Screens.nextStarted(app)!!) as OnBoardActivity
        repeat(3) { onboarding.binding.btnNext.performClick(); Screens.idle() }
        assertEquals(listOf("next_1", "next_2", "next_3"),
            logged("FirebaseAnalytics").filter { it.startsWith("event onboarding") }.map { it.substringAfter("action=").substringBefore("}") })
        // The review is asked of Play (not installed here: the onboarding goes on to the paywall).
        Screens.await { logged("PlayCore").any { "requestInAppReview (${app.packageName})" in it } }
        val paywall = Screens.startedScreens(app).map { Screens.launch(it) }.last() as ComponentActivity
        startAdjust()
        paywall.onBackPressedDispatcher.onBackPressed()
        Screens.idle()
        // Closing the paywall is reported to both, under its Adjust token.
        Screens.await { "ds_close | dcl001" in logged("Adjust") && logged("FirebaseAnalytics").any { it.startsWith("event ds_close") } }
    }

    @Test
    fun adRevenueIsReportedToFirebaseAndAdjust() {
        start()
        startAdjust()
        // What the ad SDK hands a paid-event listener (its stand-in's ads earn nothing).
        val earned = AdValue::class.java.getDeclaredConstructor(String::class.java, Long::class.java).apply { isAccessible = true }
            .newInstance("EUR", 25_000L)
        sendAdRevenue(earned, type = AdsType.BANNER)
        Screens.await { logged("FirebaseAnalytics").any { it.startsWith("event ad_revenue") && "value=0.025" in it && "currency=EUR" in it } }
        Screens.await { logged("Adjust").any { it.startsWith("tracked ad revenue from admob_sdk") } }
    }

    @Test
    fun theSettingsShowANativeAd() {
        GlobalContext.get().get<PreferenceStore>().putBoolean("pref_run_first_time", false)
        start()
        val main = Screens.launch(android.content.Intent(app, MainActivity::class.java)) as MainActivity
        main.binding.navView.selectedItemId = R.id.navigation_settings
        Screens.idle()
        val settings = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat
        val row = settings.preferenceScreen.rows().filterIsInstance<NativeAdPreferences>().single()
        // The row loads its ad once it is shown.
        settings.scrollToPreference(row)
        Screens.await { row.nativeAd != null }
    }

    private fun PreferenceGroup.rows(): List<androidx.preference.Preference> = (0 until preferenceCount).map { getPreference(it) }
}
