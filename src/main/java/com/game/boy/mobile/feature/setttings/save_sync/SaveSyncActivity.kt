package com.game.boy.mobile.feature.setttings.save_sync

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import ads.setupBanner
import com.game.boy.databinding.ActivitySaveSyncBinding
import com.game.boy.mobile.feature.dialog.SaveSyncDialog
import com.game.boy.shared.savesync.SaveSyncWork
import com.fenrelia.gopro.base_lib.base.BaseActivity
import com.pelreno.lemuroid.lib.library.CoreID
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import common.ConfigClickEvent
import app.billing3.EntryPoint
import common.hide
import common.onClick
import common.show
import concurrency.launchSafely
import core.AdsManager
import core.BillingRepository
import app.config.EventLogger
import extensions.isPremium
import extensions.visibleIf
import formatting.parseHtml
import gba.game.emulator.metaverse.R
import helpers.logEvent
import helpers.openDirectStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.library.ui.OnBoardingViewModel
import org.koin.android.ext.android.inject
import settings.SettingsRepository
import syncstatus.SaveSyncStatusLiveData
import app.config2.ActionNames
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams

class SaveSyncActivity() : BaseActivity<ActivitySaveSyncBinding>(ActivitySaveSyncBinding::class.java) {

    private val viewModel by viewModels<OnBoardingViewModel>()

    private var syncInProgress = false
    private var pendingSyncSuccess = false
    private var showShortTutorial = true

    private val saveSyncManager by inject<SaveSyncManager>()
    private val settingsRepository by inject<SettingsRepository>()
    private val billingRepository by inject<BillingRepository>()
    private val database by inject<RetrogradeDatabase>()

    private val adsManager by inject<AdsManager>()

    /**
     * Whatever the settings screen returns, the view is redrawn with an idle status to pick up
     * provider changes.
     */
    private var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSaveSyncResult(it)
    }

    private fun onSaveSyncResult(result: ActivityResult) {
        CoroutineScope(Dispatchers.Main).launch {
            val enableSaveSync = settingsRepository.isSaveSyncEnabled()
            setUpView(enableSaveSync, SaveSyncStatusLiveData.Status(false, false))
        }
    }

    private fun setupBannerAndObserve() {
        setupBanner(
            binding.layoutBanner,
            adsManager,
            billingRepository,
            EntryPoint.SAVE_SYNC_SCREEN
        )
        billingRepository.purchaseUpdates()
            .observe(this) { purchase ->
                if (!adsManager.isAdsEnabled()) return@observe

                // Ads show only with no current purchase and no premium; nothing changes while ads
                // are disabled.
                adsManager.setShowAds(purchase.isEmpty() && !isPremium(billingRepository))
            }
    }

    /**
     * Confirming stops the background sync work and then leaves through super.onBackPressed,
     * skipping this class's in-progress check.
     */
    private val saveSyncDialog = SaveSyncDialog {
        SaveSyncWork.stopSync(applicationContext)
        super.onBackPressed()
    }

    /**
     * The toolbar's up button goes through the same back handling, so the sync confirmation also
     * applies there.
     */
    override fun onSupportNavigateUp() = onBackPressed().run { true }

    private fun setupClickListeners() {
        // Tutorial
        binding.tvTutorial.onClick {
            showShortTutorial = !showShortTutorial
            binding.tvTutorial.text = if (showShortTutorial) {
                getString(R.string.save_sync_tutorial_short).parseHtml()
            } else {
                getString(R.string.save_sync_tutorial_long).parseHtml()
            }
        }

        // Config
        binding.llConfig.onClick {
            EventLogger.track(ConfigClickEvent)
            launchSaveSyncSettings()

        }

        // Manual
        binding.btnSync.onClick {
            handleSaveSyncRefresh()
        }


        binding.smSync.setOnCheckedChangeListener { _, checked ->
            onSyncSwitchChanged(checked)
        }

        binding.smAuto.setOnCheckedChangeListener { button, checked ->
            onAutoSyncSwitchChanged(button, checked)
        }
    }


    private fun onSyncSwitchChanged(checked: Boolean) {
        enableSaveInGame(checked)
    }

    private fun onAutoSyncSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val pref = settingsRepository.preferenceStore().sharedPreferences()
            .edit()
            .putBoolean(getString(R.string.pref_key_save_sync_auto), isChecked)
        // apply() writes the preference in the background; it is not on disk when this returns.
        pref.apply()

    }

    private fun enableSaveInGame(checked: Boolean) {
        logEvent(
            Analytics.saveSyncEventName(),
            hashMapOf(EventParams.action() to ActionNames.enableSaveInGame())
        )
        // A purchase counts when any of its product ids contains "sync"; a null purchase list
        // counts as no purchase.
        val hasPurchase = billingRepository.ownedPurchases().value?.any { purchase ->
            purchase.products
                .any {
                    it.contains("sync")
                }
        } ?: false

        if (hasPurchase) {
            val pref = settingsRepository.preferenceStore().sharedPreferences()
                .edit()
                .putBoolean(getString(R.string.pref_key_save_sync_enable), checked)
            pref.apply()

            CoroutineScope(Dispatchers.Main).launch {
                val enableSaveSync = settingsRepository.isSaveSyncEnabled()
                setUpView(enableSaveSync, SaveSyncStatusLiveData.Status(false, false))
            }

        } else {
            // The switch stays off until a purchase succeeds; turning it back on then re-enters
            // this method through the listener.
            binding.smSync.isChecked = false
            openDirectStore(this, DsCondition.SYNC_GAME, entrySource = EntryPoint.SYNC_GAME_SCREEN, onPurchaseSuccess = {binding.smSync.isChecked = true})
        }
    }

    private fun launchSaveSyncSettings() {
        logEvent(
            Analytics.saveSyncEventName(),
            hashMapOf(EventParams.action() to ActionNames.openSaveSyncSettings())
        )
        resultLauncher.launch(
            Intent(this, saveSyncManager.settingsActivityClass())
        )
    }

    private fun handleSaveSyncRefresh() {
        GlobalScope.launchSafely {
            // Sync starts only when the library holds at least one game; the flag lets a later
            // idle status show the success message.
            if (database.gameDao().selectAll().isNotEmpty()) {
                pendingSyncSuccess = true
                SaveSyncWork.startSync(applicationContext)
            }
        }

        binding.tvSyncFail.show()
    }

    private fun setUpObserve() {
        SaveSyncStatusLiveData(this).statusEvents().observe(this) { status ->
            CoroutineScope(Dispatchers.Main).launch {
                val enableSaveSync = settingsRepository.isSaveSyncEnabled()
                setUpView(enableSaveSync, status.content)
            }
        }
    }

    private fun setUpView(enableSaveSync: Boolean, status: SaveSyncStatusLiveData.Status) = with(binding) {
        CoroutineScope(Dispatchers.Main).launch {
            // The auto-sync switch is set in its own coroutine, so it may update after the rest of
            // the view.
            val enableAutoSync = settingsRepository.isAutoSyncEnabled()
            smAuto.isChecked = enableAutoSync
        }

        smSync.isChecked = enableSaveSync

        // onBackPressed reads this to decide whether to ask before leaving.
        syncInProgress = status.inProgress

        // Keeps the tutorial length the user last chose when the view is redrawn.
        tvTutorial.text = if (showShortTutorial) {
            getString(R.string.save_sync_tutorial_short).parseHtml()
        } else {
            getString(R.string.save_sync_tutorial_long).parseHtml()
        }

        tvSetup.text = getString(R.string.settings_save_sync_configure, saveSyncManager.providerName())

        // An empty account name means no account is connected.
        tvSigned.text = if (saveSyncManager.accountName().length > 0) {
            getString(R.string.gdrive_connected_summary, saveSyncManager.accountName())
        } else {
            getString(R.string.gdrive_connected_none_summary)
        }

        tvKbSystem.text = getString(
            R.string.settings_save_sync_include_saves_description,
            saveSyncManager.savesSpaceInfo()
        )

        tvManualDescription.text = getString(R.string.gdrive_last_sync_completed, saveSyncManager.lastSyncInfo())

        // Configuration is hidden while a sync runs.
        llConfig.visibleIf(!status.inProgress)
        llSyncInGame.visibleIf(saveSyncManager.isConfigured() && !status.inProgress)
        smSync.visibleIf(saveSyncManager.isConfigured() && !status.inProgress)
        // Auto sync and manual sync need a configured provider, no sync running and save sync
        // enabled.
        llAutoSync.visibleIf(saveSyncManager.isConfigured() && !status.inProgress && enableSaveSync)
        smAuto.visibleIf(saveSyncManager.isConfigured() && !status.inProgress && enableSaveSync)
        llManual.visibleIf(saveSyncManager.isConfigured() && !status.inProgress && enableSaveSync)
        btnSync.visibleIf(saveSyncManager.isConfigured() && !status.inProgress && enableSaveSync)

        // Shown at most once per manual refresh, because the flag is cleared right after.
        if (!status.inProgress && status.errors && pendingSyncSuccess) {
            tvSyncSuccess.show()
            pendingSyncSuccess = !pendingSyncSuccess
        }

        if (status.inProgress) {
            tvSyncSuccess.hide()
            tvSyncFail.hide()
            clProgress.show()
        } else {
            clProgress.hide()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.u(true)
        supportActionBar?.w(true)
        // Before the first render, the cores preference is set to every CoreID name, so saves from
        // all cores are included.
        CoroutineScope(Dispatchers.Main).launch {
            val editPref = settingsRepository.preferenceStore().sharedPreferences()
                .edit()
            editPref
                .putStringSet(
                    this@SaveSyncActivity.getString(R.string.pref_key_save_sync_cores),
                    CoreID.values().map { it.coreName }.toSet()
                )
            editPref
                .apply()
            val enableSaveSync = settingsRepository.isSaveSyncEnabled()
            setUpView(enableSaveSync, SaveSyncStatusLiveData.Status(false, false))

            // Listeners are attached only after the first setUpView, so restoring the switch
            // states there does not trigger their handlers.
            setupClickListeners()

            setUpObserve()

            setupBannerAndObserve()
        }
    }

    override fun onBackPressed() {
        // While a sync is running, ask before leaving the screen
        if (syncInProgress) {
            // Shows the confirmation only if no dialog with this tag is attached and no pending
            // fragment transactions were just flushed, so repeated back presses don't stack
            // dialogs.
            if (
                supportFragmentManager.findFragmentByTag(SaveSyncDialog::class.java.simpleName) == null &&
                !supportFragmentManager.executePendingTransactions()
            ) {
                saveSyncDialog.showNow(supportFragmentManager, SaveSyncDialog::class.java.simpleName)
                supportFragmentManager.beginTransaction().commitNow()
            }
        } else {
            super.onBackPressed()
        }
    }
}
