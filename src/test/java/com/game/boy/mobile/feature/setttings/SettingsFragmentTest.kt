/*
 * Drives MainActivity under the paywall test application to test the settings screen. start()
 * registers in Koin the preference store, a test-mode ad manager, billing, the main view model,
 * the settings repository and the save-sync manager. It then builds the activity and idles the
 * main looper. A dialog is open at launch, and the button each test presses decides where it goes.
 * The tests cover the language pick, which recreates the activity in Japanese, the promotion that
 * opens the offline play paywall, and the intent each settings row starts.
 */
package com.game.boy.mobile.feature.setttings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import app.config.AdManager
import app.config.BillingClientManager
import app.connect.getPreferences
import app.di.SaveSyncManagerFactory
import com.game.boy.library.LibraryFixture
import com.game.boy.mobile.ds.PaywallTestApp
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.shared.settings.SettingsRepository
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import preferences.PreferenceStore
import vc.MainViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = PaywallTestApp::class)
class SettingsFragmentTest {
    private val fixture = LibraryFixture()
    /**
     * The fixture creates the application. The cast is needed to reach billingManager, which is
     * registered in Koin.
     */
    private val app = fixture.app as PaywallTestApp
    /**
     * Shared by the tests and registered in Koin, so values put here before start() are what the
     * activity reads at launch.
     */
    private val prefs = PreferenceStore(app.getPreferences())

    @After
    fun tearDown() = fixture.close()

    /**
     * Kept so the language test can read the activity that replaces the recreated one.
     */
    private lateinit var controller: ActivityController<MainActivity>

    private fun start(): MainActivity {
        // What play-services-basement's manifest gives the merged manifest (the build does not merge AAR manifests).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", 12451000) }
        loadKoinModules(module {
            single { prefs }
            single { AdManager(androidContext(), adsFlag = false, testMode = true, interstitialUnitId = "", defaultBannerId = null) }
            single<BillingClientManager> { app.billingManager }
            single { MainViewModel(androidContext(), get(), get()) }
            single { SettingsRepository(androidContext(), get()) }
            single(definition = SaveSyncManagerFactory)
        })
        // setup() moves the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun choosingAnotherLanguageOpensTheSettingsListAndThePickIsStoredAndApplied() {
        // Only the language is stored and PREF_CURRENT_LANG_STATE is left unset. With this, the
        // launch dialog's negative button lands on settings.
        prefs.putString("PREF_CURRENT_LANG", "en")
        val activity = start()

        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is SettingsFragment)
        // The settings open the language list by themselves; 日本語 is picked.
        val list = latestDialog().listView
        // Clicks position 1 of the language list. The row view is taken from the adapter so that
        // performItemClick gets a real view for that position.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L)
        idle()

        assertEquals("ja", prefs.getString("PREF_CURRENT_LANG"))
        assertTrue(prefs.getBoolean("PREF_CURRENT_LANG_STATE"))
        // The main screen was recreated in the new language.
        assertTrue(activity.isDestroyed)
        // controller.get() now returns the instance that replaced the destroyed activity. Its
        // configuration carries the stored language.
        assertEquals("ja", controller.get().resources.configuration.locales[0].language)
        // Its texts and the settings' titles are the Japanese ones.
        idle()
        val main = controller.get()
        assertEquals("ホーム", main.binding.navView.menu.findItem(R.id.navigation_home).title.toString())
        val settings = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as SettingsFragment
        assertEquals("言語", settings.findPreference<Preference>(main.getString(R.string.pref_key_current_lang))!!.title.toString())
    }

    @Test
    fun theOfflinePromotionOpensTheOfflinePlayModePaywall() {
        // With the language state set, the launch dialog is the promotion. Its positive button
        // starts the paywall screen with the offline condition.
        prefs.putBoolean("PREF_CURRENT_LANG_STATE", true)
        val activity = start()

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ZennoToActivity::class.java.name, started.component?.className)
        assertEquals("offline_play_mode", started.getStringExtra("KEY_DS_CONDITION"))
    }

    /** What an intent opens: its screen, or the page or mail its chooser offers, with the store condition or help screen. */
    private fun opened(intent: Intent): String {
        // A chooser is unwrapped to the intent it offers, so the page or mail address can be read.
        val target = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!! else intent
        // Null parts are dropped and the rest are joined with spaces. For example, a StoreActivity
        // intent with condition setting gives "StoreActivity setting", and the license row gives
        // "QnAActivity 2" from its QNA_SCREEN extra. single() fails the test unless exactly one
        // mail recipient is set.
        return listOfNotNull(target.component?.shortClassName?.substringAfterLast('.'), target.dataString,
            target.getStringExtra("KEY_DS_CONDITION"), target.extras?.get("QNA_SCREEN"), target.getStringArrayExtra(Intent.EXTRA_EMAIL)?.single()).joinToString(" ")
    }

    @Test
    fun eachSettingsRowOpensWhatItNames() {
        prefs.putBoolean("PREF_CURRENT_LANG_STATE", true)
        val activity = start()
        // The launch dialog is dismissed before the settings tab is selected.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        activity.binding.navView.selectedItemId = R.id.navigation_settings
        idle()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as SettingsFragment
        val list = settings.listView
        fun click(key: Int) {
            // Computed again on every call, because adapter positions shift when rows are added or
            // removed.
            val place = { (list.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(activity.getString(key)) }
            // A row that comes into view may leave the list (the native-ad row with no ad): its place is read once shown.
            list.scrollToPosition(place())
            idle()
            val position = place()
            list.scrollToPosition(position)
            idle()
            // The !! fails the test if the row is still not bound after scrolling.
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
        }
        val rows = mapOf(
            R.string.key_theme_pad to "ThemeActivity",
            R.string.key_image_store to "ZennoToActivity premium_banner",
            R.string.key_store to "StoreActivity setting",
            R.string.key_manage_subscription to "https://play.google.com/store/account/subscriptions",
            R.string.key_email_us to "mailto: support@app.example",
            R.string.key_review_app to "market://details?id=${app.packageName}",
            R.string.key_privacy_policy to "http://app.example/privacy-policy/",
            R.string.key_term_conditions to "http://app.example/terms-of-use/",
            R.string.key_license to "QnAActivity 2",
        )
        // Each click must start exactly one activity, because only the next started one is
        // compared. The key's string serves as the assertion message.
        rows.forEach { (key, expected) ->
            click(key)
            assertEquals(activity.getString(key), expected, opened(shadowOf(activity).nextStartedActivity))
        }
        // The FAQ opens in the support chat, the consent row opens the ads privacy form (the stand-ins only log them).
        click(R.string.key_qna)
        click(R.string.key_consent)
        assertTrue(ShadowLog.getLogsForTag("Freshchat").any { it.msg.startsWith("showFAQs") })
        assertTrue(ShadowLog.getLogsForTag("UserMessagingPlatform").any { it.msg.startsWith("showPrivacyOptionsForm") })
        // The version row is only read here, not clicked.
        assertEquals("Version 8.3", settings.findPreference<Preference>(activity.getString(R.string.key_version_app))!!.title)
    }
}
