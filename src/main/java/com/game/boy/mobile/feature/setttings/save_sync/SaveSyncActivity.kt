/*
 * Drives a screen for syncing game saves: it reads the enable and auto-sync flags from
 * preferences, renders them with provider, account and space details from the sync manager, and
 * lets the user toggle sync, toggle automatic scheduling, open the provider settings or start a
 * manual sync. setupViews stores the core set, renders an idle status, then wires clicks, the
 * status observer and the banner, in that order, inside one main-thread coroutine. Each status
 * event, each return from the settings screen and each stored enable change re-runs setUpView,
 * which derives all row visibility from configuration, progress and the enable flag.
 * syncInProgress and pendingSyncSuccess carry state between status events, back presses and the
 * manual sync button.
 */
package com.game.boy.mobile.feature.setttings.save_sync

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.game.boy.databinding.ActivitySaveSyncBinding
import com.game.boy.shared.savesync.SaveSyncStatusLiveData
import com.game.boy.shared.savesync.SaveSyncWork
import com.game.boy.utils.ads.BannerAdsHelper
import com.fenrelia.gopro.base_lib.base.BaseActivity
import com.pelreno.lemuroid.lib.library.CoreID
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import app.billing2.hasPurchased
import app.billing3.EntryPoint
import app.billing3.hideView
import app.billing3.setOnSingleClickListener
import app.billing3.setVisible
import app.billing3.showView
import coroutines.launchSafely
import app.config.AdManager
import app.config.AnalyticsEvent
import app.config.BillingClientManager
import app.config.sendEvent
import app.connect.htmlToSpanned
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.config2.ActionNames
import app.config2.DsCondition
import app.zennoto.launcher.launchSaveSyncZennoTo
import app.config2.EventParams

class SaveSyncActivity() : BaseActivity<ActivitySaveSyncBinding>(ActivitySaveSyncBinding::class.java) {

    /**
     * Mirrors the progress flag of the last status passed to setUpView; onBackPressed reads it to
     * decide whether to confirm before leaving.
     */
    private var syncInProgress = false
    /**
     * Set when a manual sync is started; the next idle status shows success or failure and then
     * clears it.
     */
    private var pendingSyncSuccess = false
    /**
     * Both the tutorial click handler and setUpView read this, so a re-render keeps the text the
     * user chose; the screen starts with the short text.
     */
    private var showShortTutorial = true

    private val saveSyncManager by inject<SaveSyncManager>()
    private val billingRepository by inject<BillingClientManager>()
    private val database by inject<RetrogradeDatabase>()

    private val adsManager by inject<AdManager>()

    /**
     * Registered as a field initializer, so registration happens before the activity starts; the
     * returned result only triggers a re-render.
     */
    private var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSaveSyncResult(it)
    }

    /**
     * The settings screen may have changed the provider or account, so the view is rebuilt from
     * the stored enable flag with an idle, error-free status.
     */
    private fun onSaveSyncResult(result: ActivityResult) {
        CoroutineScope(Dispatchers.Main).launch {
            val enableSaveSync = isSaveSyncEnabled()
            setUpView(enableSaveSync, SaveSyncStatusLiveData.Status(false, false))
        }
    }

    private fun isSaveSyncEnabled() = preferenceStore.getBoolean(getString(R.string.pref_key_save_sync_enable))

    private fun isAutoSyncEnabled() = preferenceStore.getBoolean(getString(R.string.pref_key_save_sync_auto))

    private fun setupBannerAndObserve() {
        BannerAdsHelper.loadBanner(
            binding.layoutBanner,
            adsManager,
            billingRepository,
            EntryPoint.SAVE_SYNC_SCREEN
        )
        // Re-evaluated on every change to the purchase list, so a purchase made while the screen
        // is open can block ads.
        billingRepository.purchasesLiveData()
            .observe(this) { purchase ->
                // Ads show only with no current purchase and no premium.
                adsManager.setBlocked(!(purchase.isEmpty() && !billingRepository.hasPurchased()))
            }
    }

    /**
     * Created as a field so setupViews can hand its onConfirm to a dialog restored by the fragment
     * manager. Confirming stops the running sync, then calls super.onBackPressed, skipping this
     * class's override so the dialog is not shown again.
     */
    private val saveSyncDialog = SaveSyncDialog {
        SaveSyncWork.stopSync(applicationContext)
        super.onBackPressed()
    }

    /**
     * The toolbar up arrow goes through onBackPressed so the in-progress confirmation applies
     * there too; run makes the result true.
     */
    override fun onSupportNavigateUp() = onBackPressed().run { true }

    private fun setupClickListeners() {
        // Tutorial
        binding.tvTutorial.setOnSingleClickListener {
            // The flag flips before the text is set, so setUpView, which reads the same flag,
            // shows the same variant on its next run.
            showShortTutorial = !showShortTutorial
            binding.tvTutorial.text = if (showShortTutorial) {
                getString(R.string.save_sync_tutorial_short).htmlToSpanned()
            } else {
                getString(R.string.save_sync_tutorial_long).htmlToSpanned()
            }
        }

        // Config
        binding.llConfig.setOnSingleClickListener {
            launchSaveSyncSettings()

        }

        // Manual
        binding.btnSync.setOnSingleClickListener {
            handleSaveSyncRefresh()
        }


        // Attached only after the first setUpView in setupViews, so that render's isChecked
        // assignment does not reach these handlers.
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

    /**
     * Stores the auto flag, then schedules the background sync when on or cancels the automatic
     * sync when off.
     */
    private fun onAutoSyncSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val pref = preferenceStore.sharedPreferences()
            .edit()
            .putBoolean(getString(R.string.pref_key_save_sync_auto), isChecked)
        pref.apply()
        if (isChecked) SaveSyncWork.schedule(applicationContext) else SaveSyncWork.cancelAutoSync(applicationContext)

    }

    /**
     * The event is logged whether or not the user owns sync. With a sync purchase the flag is
     * stored and the screen re-rendered, so the auto and manual rows appear or hide. Without one,
     * turning on is reverted and the purchase flow opens, whose callback turns the switch back on
     * and re-enters this method.
     */
    private fun enableSaveInGame(checked: Boolean) {
        sendEvent(AnalyticsEvent(SAVE_SYNC_EVENT, hashMapOf(EventParams.actionKey to ActionNames.syncEnable)))

        if (hasSyncPurchase()) {
            val pref = preferenceStore.sharedPreferences()
                .edit()
                .putBoolean(getString(R.string.pref_key_save_sync_enable), checked)
            pref.apply()

            CoroutineScope(Dispatchers.Main).launch {
                val enableSaveSync = isSaveSyncEnabled()
                setUpView(enableSaveSync, SaveSyncStatusLiveData.Status(false, false))
            }

        } else if (checked) {
            // Reset before launching the purchase flow, so the switch is off unless the callback
            // turns it on; this assignment re-enters the handler with false, which matches neither
            // branch and only logs the event again.
            binding.smSync.isChecked = false
            launchSaveSyncZennoTo(this, DsCondition.SYNC_GAME, entryPoint = EntryPoint.SYNC_GAME_SCREEN, purchasedCallBack = {binding.smSync.isChecked = true})
        }
    }

    /**
     * Ownership is read from the in-memory one-time and subscription purchase lists combined, with
     * a null list counting as empty. A purchase qualifies if any product id contains "sync":
     * products ["pro_sync_yearly"] pass, ["premium"] does not.
     */
    private fun hasSyncPurchase() =
        (billingRepository.purchasesLiveData().value.orEmpty() + billingRepository.subscriptionPurchasesLiveData.value.orEmpty())
            .any { purchase -> purchase.products.any { it.contains("sync") } }

    private fun launchSaveSyncSettings() {
        sendEvent(AnalyticsEvent(SAVE_SYNC_EVENT, hashMapOf(EventParams.actionKey to ActionNames.setUpGgDrive)))
        // Launched through resultLauncher so onSaveSyncResult re-renders when the user returns.
        resultLauncher.launch(
            Intent(this, saveSyncManager.settingsActivityClass())
        )
    }

    /**
     * The outcome of the sync reaches the screen through the status observer, not through this
     * method.
     */
    private fun handleSaveSyncRefresh() {
        GlobalScope.launchSafely {
            // Sync starts only when the library holds at least one game; the flag lets a later
            // idle status show the success or failure message.
            if (database.gameDao().selectAll().isNotEmpty()) {
                pendingSyncSuccess = true
                SaveSyncWork.startSync(applicationContext)
            }
        }
    }

    private fun setUpObserve() {
        // Each status event re-reads the enable flag, so visibility follows both the work's
        // progress and the stored setting.
        SaveSyncStatusLiveData(this).statusEvents().observe(this) { status ->
            CoroutineScope(Dispatchers.Main).launch {
                val enableSaveSync = isSaveSyncEnabled()
                setUpView(enableSaveSync, status.content)
            }
        }
    }

    private fun setUpView(enableSaveSync: Boolean, status: SaveSyncStatusLiveData.Status) = with(binding) {
        // Dispatchers.Main posts this block, so the auto switch is set after the rest of this
        // render has run.
        CoroutineScope(Dispatchers.Main).launch {
            val enableAutoSync = isAutoSyncEnabled()
            smAuto.isChecked = enableAutoSync
        }

        smSync.isChecked = enableSaveSync

        syncInProgress = status.inProgress

        tvTutorial.text = if (showShortTutorial) {
            getString(R.string.save_sync_tutorial_short).htmlToSpanned()
        } else {
            getString(R.string.save_sync_tutorial_long).htmlToSpanned()
        }

        tvSetup.text = getString(R.string.settings_save_sync_configure, saveSyncManager.providerName())

        // An empty account name means no account is signed in, which shows the "none" summary.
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

        // The config row hides only during a sync; the in-game switch also needs a configured
        // provider; the auto and manual rows also need the enable flag. Example: configured, idle
        // and disabled shows the config row and the in-game switch only.
        llConfig.setVisible(!status.inProgress)
        llSyncInGame.setVisible(saveSyncManager.isConfigured() && !status.inProgress)
        smSync.setVisible(saveSyncManager.isConfigured() && !status.inProgress)
        llAutoSync.setVisible(saveSyncManager.isConfigured() && !status.inProgress && enableSaveSync)
        smAuto.setVisible(saveSyncManager.isConfigured() && !status.inProgress && enableSaveSync)
        llManual.setVisible(saveSyncManager.isConfigured() && !status.inProgress && enableSaveSync)
        btnSync.setVisible(saveSyncManager.isConfigured() && !status.inProgress && enableSaveSync)

        // Only a sync started from this screen reports a result; clearing the flag means later
        // idle statuses leave the message as it is.
        if (!status.inProgress && pendingSyncSuccess) {
            tvSyncFail.setVisible(status.errors)
            tvSyncSuccess.setVisible(!status.errors)
            pendingSyncSuccess = !pendingSyncSuccess
        }

        // While work runs, any earlier result message is hidden behind the progress view.
        if (status.inProgress) {
            tvSyncSuccess.hideView()
            tvSyncFail.hideView()
            clProgress.showView()
        } else {
            clProgress.hideView()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // A confirmation restored with the screen (after a rotation) confirms for this one.
        (supportFragmentManager.findFragmentByTag(SaveSyncDialog::class.java.simpleName) as? SaveSyncDialog)?.onConfirm = saveSyncDialog.onConfirm
        setSupportActionBar(binding.toolbar)
        // No sync result to show until a manual sync ends.
        binding.tvSyncSuccess.hideView()
        binding.tvSyncFail.hideView()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Every core name is written as the set of cores to sync, replacing any earlier set each
        // time the screen is set up.
        CoroutineScope(Dispatchers.Main).launch {
            val editPref = preferenceStore.sharedPreferences()
                .edit()
            editPref
                .putStringSet(
                    this@SaveSyncActivity.getString(R.string.pref_key_save_sync_cores),
                    CoreID.values().map { it.coreName }.toSet()
                )
            editPref
                .apply()
            val enableSaveSync = isSaveSyncEnabled()
            setUpView(enableSaveSync, SaveSyncStatusLiveData.Status(false, false))

            setupClickListeners()

            setUpObserve()

            setupBannerAndObserve()
        }
    }

    override fun onBackPressed() {
        // While a sync is running, ask before leaving the screen
        if (syncInProgress) {
            // The dialog is shown only when no dialog with this tag exists and running pending
            // transactions executed none, so quick repeated presses do not stack dialogs.
            if (
                supportFragmentManager.findFragmentByTag(SaveSyncDialog::class.java.simpleName) == null &&
                !supportFragmentManager.executePendingTransactions()
            ) {
                // showNow commits synchronously, so the tag lookup finds the dialog on the next
                // press.
                saveSyncDialog.showNow(supportFragmentManager, SaveSyncDialog::class.java.simpleName)
                supportFragmentManager.beginTransaction().commitNow()
            }
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        // Analytics has no save-sync event name yet (SettingsFragment asks for Analytics.saveSyncEvent).
        private const val SAVE_SYNC_EVENT = "save_sync"
    }
}
