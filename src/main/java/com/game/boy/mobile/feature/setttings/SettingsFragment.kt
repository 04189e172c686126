/*
 * Builds the settings screen from an XML preference resource and routes taps on its entries to
 * other screens, external links, a support email, an FAQ view, store flows and a consent form.
 * onCreatePreferences binds a legacy data store seeded with the stored language, inflates the XML,
 * and sets each entry's visibility from billing, remote config, rating and consent state.
 * onViewCreated then observes purchases and three shared-preference flags, which keeps visibility,
 * summaries and icons current for the view's lifetime, and attaches the language listener.
 * onPreferenceTreeClick compares the tapped key with resource strings, runs the matching private
 * helper, and always hands the click on to the base class.
 */
package com.game.boy.mobile.feature.setttings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.billing2.BooleanPrefLiveData
import app.billing2.StringPrefLiveData
import app.billing2.buildMailFooter
import app.billing2.hasPurchased
import app.config.AdManager
import app.config.BillingClientManager
import app.config.EventLogger
import app.config2.ActionNames
import app.config2.Analytics
import app.config2.ConfigCache
import app.config2.DsCondition
import app.config2.EventParams
import app.connect.logTagged
import app.connect.openUrlChooser
import app.connect.runSafely
import app.connect.sendSupportEmail
import app.connect.showToast
import app.connect.vibrateFragment
import app.device.DeviceIdentifier
import app.zennoto.launcher.launchZennoToWithCallbacks
import app.zennoto.launcher.launchStoreFromFragment
import app.zennoto.launcher.trackEventWithParams
import preferences.PreferenceStore
import app.theme.AppTheme
import app.billing3.EntryPoint
import app.tracking.ScreenNames
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.mobile.feature.setttings.save_sync.SaveSyncActivity
import com.game.boy.mobile.feature.theme.ThemeActivity
import com.game.boy.shared.settings.SettingsRepository
import com.game.boy.utils.CustomListPreference
import com.pelreno.lemuroid.lib.preferences.SharedPreferencesHelper
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import gba.game.emulator.metaverse.R
import java.util.Locale
import org.koin.android.ext.android.inject

/**
 * Every dependency below is resolved lazily through Koin on first access.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    private val settingsManager: SettingsRepository by inject()

    private val consentManager: AdManager by inject()

    private val saveSyncManager: SaveSyncManager by inject()

    private val billingViewModel: BillingClientManager by inject()

    private val preferences: PreferenceStore by inject()

    /**
     * Set in onViewCreated from the first product of each purchase, so with several purchases the
     * last one wins. It stays null until purchases arrive and is passed to subscription
     * management.
     */
    private var purchasedProductId: String? = null

    /**
     * Wraps the stored theme name in LiveData so the theme entry's summary follows it, falling
     * back to AppTheme.DEFAULT's name when nothing is stored.
     */
    private val themePreference by lazy {
        StringPrefLiveData(preferences.sharedPreferences(), "PREF_CURRENT_THEME", AppTheme.DEFAULT.name)
    }

    /**
     * Starts false and becomes true after openSaveSync writes the key. Its observer then clears
     * the "new" tag icon on the save sync entry.
     */
    private val newSaveSyncFlag by lazy {
        BooleanPrefLiveData(preferences.sharedPreferences(), "PREF_NEW_SAVE_SYNC", false)
    }

    /**
     * Lazy because the key comes from getString, which needs an attached context.
     */
    private val hdModeFlag by lazy {
        BooleanPrefLiveData(
            preferences.sharedPreferences(),
            getString(R.string.pref_key_hd_mode),
            false,
        )
    }

    /**
     * Read once when the fragment is constructed. The change listener compares against this value
     * and updates it, so picking the language already in use never recreates the activity.
     */
    private var currentLanguage = preferences.getString(
        "PREF_CURRENT_LANG",
        defaultLangCode(),
    )

    /**
     * Only a Japanese device locale maps to "ja"; any other, for example "fr", yields "en".
     */
    private fun defaultLangCode(): String {
        return if (Locale.getDefault().language == "ja") "ja" else "en"
    }

    /**
     * Both branches return true, so the preference always stores the chosen value.
     */
    private val preferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
        when (newValue) {
            currentLanguage -> true
            else -> {
                currentLanguage = newValue.toString()
                // The language is persisted before the recreate, so the rebuilt activity reads the
                // new value.
                preferences.putString("PREF_CURRENT_LANG", newValue as String)
                activity?.let { (context as MainActivity).recreate() }
                true
            }
        }

    }

    /**
     * The footer joins the device details from buildMailFooter with an app id line. If no mail app
     * can handle the intent, a toast is shown instead of throwing.
     */
    private fun sendSupportEmail() {
        EventLogger.logScreen(ScreenNames.SETTINGS)
        try {
            activity?.let {
                it.sendSupportEmail(
                    "support@app.example",
                    subject = getString(
                        R.string.default_send_mail_subject_format,
                        getString(R.string.app_name),
                    ),
                    footer = "${context!!.buildMailFooter()} \n " +
                        getString(R.string.app_id_for_customer_support, getString(R.string.adjust_token)),
                )
            }
        } catch (e: ActivityNotFoundException) {
            "There are no email clients installed.".showToast(requireContext())
        }
    }

    /**
     * Writing the flag here drives newSaveSyncFlag's observer, so the tag icon disappears once the
     * user has opened save sync.
     */
    private fun openSaveSync() {
        trackEventWithParams(Analytics.saveSyncEvent, hashMapOf(EventParams.actionKey to ActionNames.syncGame))
        preferences.putBoolean("PREF_NEW_SAVE_SYNC", true)
        startActivity(Intent(activity, SaveSyncActivity::class.java))
    }

    /**
     * Runs two independent steps. If any in-app purchase is cached, the first one is consumed;
     * separately, a confirmation dialog is shown whose OK resets the repository and reinflates the
     * screen.
     */
    private fun resetSettings() {
        billingViewModel.inAppPurchasesLiveData.value?.getOrNull(0)?.let {
            val x = billingViewModel.consumePurchase(it)
            x.observe(this) { result ->
                "consume result: $result".logTagged("SettingsFragment")
                // Only a successful consume removes that purchase, matched by token, from the
                // cached list before the billing manager is asked to refresh.
                if (result) {
                    billingViewModel.inAppPurchasesLiveData.value = billingViewModel.inAppPurchasesLiveData.value?.filter { p ->
                        p.purchaseToken != it.purchaseToken
                    }?.toMutableList()
                    billingViewModel.refreshPurchases()
                }
            }
        }

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.reset_settings_warning_message_title)
            .setMessage(R.string.reset_settings_warning_message_description)
            .setPositiveButton(R.string.ok) { _, _ ->
                settingsManager.reset()
                // Reinflating shows the restored values. The visibility rules from
                // onCreatePreferences are not run again by this call.
                reloadPreferences()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    private fun openManageSubscription() {
        // purchasedProductId may still be null here if no purchase has been observed yet.
        EventLogger.logScreen(ScreenNames.SETTINGS)
        (context as MainActivity).openManageSubscription(purchasedProductId)
    }

    private fun openThemes() {
        startActivity(Intent(activity, ThemeActivity::class.java))
    }

    private fun openFaq() {
        // FAQs are limited to two category tags and contact-us to one tag. Nothing is shown when
        // the fragment has no context.
        val tagList: MutableList<String> = ArrayList()
        tagList.add("game_faq")
        tagList.add("general")
        val tagContactList: MutableList<String> = ArrayList()
        tagContactList.add("game_emulator")
        val faqOptions = FaqOptions()
            .filterByTags(tagList, "FAQs", FaqOptions.FilterType.CATEGORY)
            .filterContactUsByTags(tagContactList, "Customer Support")
        context?.let {
            val restoreIdMap: MutableMap<String, String> = HashMap()
            restoreIdMap["app_name"] = it.packageName
            restoreIdMap["app_version"] = "8.3"
            restoreIdMap["os_version"] = Build.VERSION.RELEASE
            // A missing Android id is sent as an empty string.
            restoreIdMap["device_id"] = DeviceIdentifier.getAndroidId(it) ?: ""
            // User properties are set on the Freshchat instance before the FAQ screen opens.
            Freshchat.getInstance(it).setUserProperties(restoreIdMap)
            Freshchat.showFAQs(it, faqOptions)
        }
    }

    /**
     * Tries the store app's market URI first. Only an ActivityNotFoundException from that attempt
     * falls back to the web store page; any other error starts nothing. Without an activity, the
     * package name is empty and nothing runs.
     */
    private fun rateApp() {
        EventLogger.logScreen(ScreenNames.SETTINGS)
        val packageName = activity?.packageName ?: ""
        if (packageName.isNotEmpty()) {
            runSafely({
                activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }, {
                if (it is ActivityNotFoundException) {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
                }
            })
        }
    }

    fun reloadPreferences() {
        // Clearing the screen first forces a full re-inflate of the XML. The data store set in
        // onCreatePreferences stays on the preference manager.
        preferenceScreen = null
        setPreferencesFromResource(R.xml.mobile_settings, null)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Branches are checked in order and the first matching key wins. Any tap not listed here
        // still reaches the base class below.
        when (preference.key) {
            getContext()?.getString(R.string.pref_key_reset_settings) -> {
                resetSettings()
            }

            getContext()?.getString(R.string.key_theme_pad) -> {
                openThemes()
            }

            getContext()?.getString(R.string.key_image_store) -> {
                launchZennoToWithCallbacks(activity, showBanner = false, showClose = false, dsCondition = DsCondition.PREMIUM_BANNER, EntryPoint.SETTINGS_SCREEN)
            }

            getContext()?.getString(R.string.key_store) -> {
                launchStoreFromFragment(DsCondition.SETTING, entryPoint = EntryPoint.SETTINGS_SCREEN)
            }

            getContext()?.getString(R.string.key_problems_report) -> {
                // This entry has no action of its own.
            }

            getContext()?.getString(R.string.key_email_us) -> {
                sendSupportEmail()
            }

            getContext()?.getString(R.string.key_manage_subscription) -> {
                openManageSubscription()
            }

            getContext()?.getString(R.string.key_review_app) -> {
                rateApp()
            }

            getContext()?.getString(R.string.key_qna) -> {
                openFaq()
            }

            getContext()?.getString(R.string.key_privacy_policy) -> {
                EventLogger.logScreen(ScreenNames.SETTINGS)
                activity?.let {
                    it.openUrlChooser(
                        "http://app.example/privacy-policy/",
                        "Open Privacy Policy",
                    )
                }
                // The vibration runs even when there is no activity to open the link.
                vibrateFragment()
            }

            getContext()?.getString(R.string.key_term_conditions) -> {
                EventLogger.logScreen(ScreenNames.SETTINGS)
                activity?.let {
                    it.openUrlChooser(
                        "http://app.example/terms-of-use/",
                        "Open Term And Conditions",
                    )
                }
                vibrateFragment()
            }

            getString(R.string.pref_key_open_save_sync_settings) -> {
                openSaveSync()
            }

            getString(R.string.key_consent) -> {
                activity?.let { consentManager.showPrivacyOptionsForm(it) }
            }

            getString(R.string.key_license) -> {
                activity?.let {
                    val openOpenSourceLicense = Intent(it, QnAActivity::class.java)
                    openOpenSourceLicense.putExtra("QNA_SCREEN", 2)
                    it.startActivity(openOpenSourceLicense)
                }
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the fragment take part in the host's options menu.
        setHasOptionsMenu(true)
    }

    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
        val preferenceManager = preferenceManager
        // Seeds the legacy store with the stored language under the resource key so the language
        // list shows the current choice. The fallback here is the raw device language, unlike
        // defaultLangCode. For a German device with nothing stored, this gives "de" while
        // currentLanguage gets "en".
        val ds = context?.let {
            SharedPreferencesHelper.getLegacySharedPreferencesDataStore(it).apply {
                putString(
                    it.getString(R.string.pref_key_current_lang),
                    preferences.getString("PREF_CURRENT_LANG", Locale.getDefault().language),
                )
            }
        }
        // This must be set before inflating so entries read and write through ds. When there is no
        // context, ds is null and the manager's default storage is used.
        preferenceManager.preferenceDataStore = ds
        setPreferencesFromResource(R.xml.mobile_settings, s)

        // save sync
        findPreference<Preference>(getContext()?.getString(R.string.pref_key_open_save_sync_settings) ?: "")?.isVisible = saveSyncManager.isSupported()

        // The reset entry is hidden in every case.
        findPreference<Preference>(getContext()?.getString(R.string.pref_key_reset_settings) ?: "")?.isVisible = false

        findPreference<Preference>(getContext()?.getString(R.string.key_version_app) ?: "")?.title = "Version 8.3"

        // The image store is visible only to users without a purchase outside free countries. The
        // purchases observer in onViewCreated applies the same rule again.
        findPreference<Preference>(getContext()?.getString(R.string.key_image_store) ?: "")?.isVisible = !billingViewModel.hasPurchased() && !ConfigCache.freeCountry

        findPreference<Preference>(getContext()?.getString(R.string.key_store) ?: "")?.isVisible = (!ConfigCache.freeCountry)

        // Hidden once PREF_USER_RATING is true.
        findPreference<Preference>(getContext()?.getString(R.string.key_review_app) ?: "")?.isVisible = preferences.getBoolean("PREF_USER_RATING", false).not()

        findPreference<Preference>(getContext()?.getString(R.string.key_consent) ?: "")?.isVisible = consentManager.isPrivacyOptionsRequired()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each purchase emission updates purchasedProductId and applies the image store visibility
        // rule again.
        billingViewModel.inAppPurchasesLiveData.observe(viewLifecycleOwner) { purchases ->
            purchases?.forEach { purchase ->
                if (purchase.products.isNotEmpty()) {
                    purchasedProductId = purchase.products.first()
                }
            }
            findPreference<Preference>(getContext()?.getString(R.string.key_image_store) ?: "")?.isVisible = !billingViewModel.hasPurchased() && !ConfigCache.freeCountry
        }

        // AppTheme.fromKey turns the stored name into the theme whose name resource becomes the
        // summary.
        themePreference.observe(viewLifecycleOwner) {
            findPreference<Preference>(getContext()?.getString(R.string.key_theme_pad) ?: "")?.let { preference ->
                preference.summary = preference.context.getString(AppTheme.fromKey(it).nameRes)
            }
        }

        newSaveSyncFlag.observe(viewLifecycleOwner) {
            findPreference<Preference>(getContext()?.getString(R.string.pref_key_open_save_sync_settings) ?: "")?.let { preference ->
                preference.icon = if (it) null else AppCompatResources.getDrawable(preference.context, R.drawable.tag_new)
            }
        }

        // When HD mode is on, the shader filter entry gets an icon; otherwise its icon is removed.
        hdModeFlag.observe(viewLifecycleOwner) {
            findPreference<Preference>(getContext()?.getString(R.string.pref_key_shader_filter) ?: "")?.let { preference ->
                preference.icon = if (it) AppCompatResources.getDrawable(preference.context, R.drawable.bg_empty) else null
            }
        }

        // A one-shot flag opens the language picker automatically and is then cleared, so the
        // dialog appears only once. The listener is attached right afterwards, before the user can
        // pick.
        findPreference<CustomListPreference?>(getContext()?.getString(R.string.pref_key_current_lang) ?: "")?.apply {
            if (preferences.getBoolean("PREF_NEED_TO_SHOW_CHANGE_LANGUAGE", false)) {
                showDialog()
                preferences.putBoolean("PREF_NEED_TO_SHOW_CHANGE_LANGUAGE", false);
            }
            onPreferenceChangeListener = preferenceChangeListener
        }
    }
}
