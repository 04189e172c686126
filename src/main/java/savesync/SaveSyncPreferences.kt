/*
 * setupScreen adds the four rows once, and updateScreen must follow it, and run again whenever
 * sync starts or ends, to fill in titles and summaries and set which rows are visible. Both
 * updateScreen and handlePreferenceClick find rows by key through safe calls, so before
 * setupScreen they silently do nothing. The enable switch's listener and updateScreen share
 * showEnabledRows: auto sync and sync now are visible only when the provider is configured and the
 * switch is on, and updateScreen also hides them while a sync runs.
 */
package savesync

import android.app.Activity
import android.content.Intent
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import app.billing3.EntryPoint
import app.config.BillingClientManager
import app.config2.DsCondition
import app.zennoto.launcher.launchSaveSyncZennoTo
import com.game.boy.shared.savesync.SaveSyncWork
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import coroutines.launchSafely
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.GlobalScope

/**
 * The save-sync rows of a preference screen: set up the provider, sync in game (needs the sync
 * purchase), auto sync and sync now; the same rules as the save-sync screen.
 */
class SaveSyncPreferences(
    private val saveSyncManager: SaveSyncManager,
    private val billingClientManager: BillingClientManager,
    private val retrogradeDatabase: RetrogradeDatabase,
) {

    /**
     * The rows are added in display order with no visibility set. The configure row gets its title
     * and summary only from updateScreen.
     */
    fun setupScreen(preferenceScreen: PreferenceScreen) {
        val context = preferenceScreen.context
        preferenceScreen.addPreference(Preference(context).apply {
            key = KEY_CONFIGURE
            isIconSpaceReserved = false
        })
        preferenceScreen.addPreference(SwitchPreferenceCompat(context).apply {
            // The checked state is persisted under this resource key, and updateScreen reads it
            // back through findPreference with the same key.
            key = context.getString(R.string.pref_key_save_sync_enable)
            title = context.getString(R.string.save_sync_enable_title)
            isIconSpaceReserved = false
            // Without the sync purchase the switch stays off and the save-sync store opens.
            setOnPreferenceChangeListener { _, newValue ->
                if (newValue == true && !hasSyncPurchase()) {
                    launchSaveSyncZennoTo(context, DsCondition.SYNC_GAME, entryPoint = EntryPoint.SYNC_GAME_SCREEN)
                    // A false result from a change listener drops the new value, so it is neither
                    // shown nor persisted.
                    false
                } else {
                    // The rows that need sync in game follow the switch at once.
                    showEnabledRows(preferenceScreen, saveSyncManager.isConfigured() && newValue == true)
                    true
                }
            }
        })
        preferenceScreen.addPreference(SwitchPreferenceCompat(context).apply {
            key = context.getString(R.string.pref_key_save_sync_auto)
            title = context.getString(R.string.save_sync_auto_title)
            isIconSpaceReserved = false
            setOnPreferenceChangeListener { preference, newValue ->
                // Written here first so the schedule sees the new value.
                preference.sharedPreferences?.edit()?.putBoolean(preference.key, newValue == true)?.commit()
                // The application context is passed so the work calls hold no reference to the
                // screen.
                if (newValue == true) SaveSyncWork.schedule(context.applicationContext) else SaveSyncWork.cancelAutoSync(context.applicationContext)
                true
            }
        })
        preferenceScreen.addPreference(Preference(context).apply {
            key = KEY_SYNC_NOW
            title = context.getString(R.string.save_sync_now_title)
            isIconSpaceReserved = false
        })
    }

    /**
     * Every row is recomputed from the manager and the switch. For example, configured, idle and
     * switched on shows all four rows; not configured shows only the configure row; while a sync
     * runs all four are hidden.
     */
    fun updateScreen(preferenceScreen: PreferenceScreen, syncInProgress: Boolean) {
        val context = preferenceScreen.context
        val configured = saveSyncManager.isConfigured()
        val enable = preferenceScreen.findPreference<SwitchPreferenceCompat>(context.getString(R.string.pref_key_save_sync_enable))
        // A missing switch counts as off.
        val enabled = enable?.isChecked == true
        preferenceScreen.findPreference<Preference>(KEY_CONFIGURE)?.apply {
            title = context.getString(R.string.settings_save_sync_configure, saveSyncManager.providerName())
            summary = if (saveSyncManager.accountName().isNotEmpty()) {
                context.getString(R.string.gdrive_connected_summary, saveSyncManager.accountName())
            } else {
                context.getString(R.string.gdrive_connected_none_summary)
            }
            isVisible = !syncInProgress
        }
        // The enable switch is offered only after a provider is configured.
        enable?.isVisible = configured && !syncInProgress
        preferenceScreen.findPreference<Preference>(KEY_SYNC_NOW)?.summary =
            context.getString(R.string.gdrive_last_sync_completed, saveSyncManager.lastSyncInfo())
        showEnabledRows(preferenceScreen, configured && !syncInProgress && enabled)
    }

    private fun showEnabledRows(preferenceScreen: PreferenceScreen, visible: Boolean) {
        val autoKey = preferenceScreen.context.getString(R.string.pref_key_save_sync_auto)
        preferenceScreen.findPreference<Preference>(autoKey)?.isVisible = visible
        preferenceScreen.findPreference<Preference>(KEY_SYNC_NOW)?.isVisible = visible
    }

    /**
     * Returns true when the click was handled here and false so that other handling can take the
     * key. A null activity makes the configure click a no-op that still counts as handled.
     */
    fun handlePreferenceClick(activity: Activity?, preference: Preference): Boolean {
        return when (preference.key) {
            KEY_CONFIGURE -> {
                activity?.startActivity(Intent(activity, saveSyncManager.settingsActivityClass()))
                true
            }
            KEY_SYNC_NOW -> {
                // Without an activity the sync-now click is swallowed: it returns true and starts
                // nothing.
                val context = activity?.applicationContext ?: return true
                // Sync starts only when the library holds at least one game.
                GlobalScope.launchSafely {
                    // The click returns at once, and the library query and the sync start run
                    // inside the launched coroutine.
                    if (retrogradeDatabase.gameDao().selectAll().isNotEmpty()) SaveSyncWork.startSync(context)
                }
                true
            }
            else -> false
        }
    }

    // A purchase counts when any of its product ids contains "sync".
    private fun hasSyncPurchase() =
        (billingClientManager.purchasesLiveData().value.orEmpty() + billingClientManager.subscriptionPurchasesLiveData.value.orEmpty())
            .any { purchase -> purchase.products.any { it.contains("sync") } }

    /**
     * These two rows store no setting; their keys serve only to find them in updateScreen and to
     * route clicks.
     */
    companion object {
        private const val KEY_CONFIGURE = "pref_key_save_sync_configure"
        private const val KEY_SYNC_NOW = "pref_key_save_sync_now"
    }
}
